package com.platform.features.modules.surveys.dto

/**
 * One option of a choice question: the id an answer holds and the text shown.
 */
data class SurveyOptionDTO(val id: String, val text: String)
