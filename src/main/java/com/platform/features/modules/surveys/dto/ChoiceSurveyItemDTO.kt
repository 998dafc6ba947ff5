package com.platform.features.modules.surveys.dto

import app.survey.answer.SingleSelectQuestionAnswerDTO

/**
 * A single choice question.
 */
data class ChoiceSurveyItemDTO(
    override val id: String,
    override val title: String,
    val answer: SingleSelectQuestionAnswerDTO,
    val options: List<SurveyOptionDTO>
) : SurveyItemDTO
