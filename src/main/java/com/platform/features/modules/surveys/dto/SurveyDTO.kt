package com.platform.features.modules.surveys.dto

import survey.submit.SubmitDTO

/**
 * One survey as the survey screen shows it: its title, its questions with their current answers,
 * and its submit state for the linked objects.
 */
data class SurveyDTO(
    val id: String,
    val title: String,
    val items: List<SurveyItemDTO>,
    val submit: SubmitDTO
)
