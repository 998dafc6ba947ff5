package app.survey.model

/**
 * The title row of a survey.
 */
data class TitleItem(val title: String) : SurveyItem
