package app.survey.model

/**
 * The submit row of a survey for its linked objects; message is what the button shows.
 */
data class SubmitRequest(
    val surveyId: String,
    val linkedObjects: List<LinkRequest>,
    val submitted: Boolean,
    val message: String
) : SurveyItem {
    val buttonText: String get() = message

    /**
     * A survey has one submit row for each set of linked objects.
     */
    val questionId: List<LinkRequest> get() = linkedObjects
}
