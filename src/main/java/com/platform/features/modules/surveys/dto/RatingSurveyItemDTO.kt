package com.platform.features.modules.surveys.dto

import app.survey.answer.RatingQuestionAnswerDTO

/**
 * A rating question: a value from minValue to maxValue in steps of stepValue, with a label at each
 * end; hint is the value shown before any answer.
 */
data class RatingSurveyItemDTO(
    override val id: String,
    override val title: String,
    val answer: RatingQuestionAnswerDTO,
    val maxValue: Int,
    val minValue: Int,
    val stepValue: Int,
    val maxLabel: String?,
    val minLabel: String?,
    val hint: Int?
) : SurveyItemDTO
