package com.platform.features.modules.surveys.dto

import app.survey.answer.MultiSelectQuestionAnswerDTO

/**
 * A multiple choice question.
 */
data class MultipleChoiceSurveyItemDTO(
    override val id: String,
    override val title: String,
    val answer: MultiSelectQuestionAnswerDTO,
    val options: List<SurveyOptionDTO>
) : SurveyItemDTO
