package com.platform.features.modules.surveys.dto

import app.survey.answer.TrueFalseQuestionAnswerDTO

/**
 * A true/false (matrix) question with its options.
 */
data class MatrixSurveyItemDTO(
    override val id: String,
    override val title: String,
    val options: List<SurveyOptionDTO>,
    val answer: TrueFalseQuestionAnswerDTO
) : SurveyItemDTO
