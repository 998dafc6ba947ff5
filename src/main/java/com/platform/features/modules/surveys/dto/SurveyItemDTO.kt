package com.platform.features.modules.surveys.dto

/**
 * One question of a survey, with the answer given so far.
 */
interface SurveyItemDTO {
    val id: String
    val title: String
}
