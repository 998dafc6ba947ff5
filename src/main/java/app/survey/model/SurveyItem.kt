package app.survey.model

/**
 * One row of the survey screen: a survey title, a question or a survey's submit row.
 */
interface SurveyItem
