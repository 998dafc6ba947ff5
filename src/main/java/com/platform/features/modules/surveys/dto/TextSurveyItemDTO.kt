package com.platform.features.modules.surveys.dto

import app.survey.answer.TextQuestionAnswerDTO

/**
 * A free text question.
 */
data class TextSurveyItemDTO(
    override val id: String,
    override val title: String,
    val answer: TextQuestionAnswerDTO
) : SurveyItemDTO
