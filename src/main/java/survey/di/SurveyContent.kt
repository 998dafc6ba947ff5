package survey.di

/**
 * The texts of the survey screen: the empty, error and login states, and the submit button's
 * message before and after a survey is submitted.
 */
data class SurveyContent(
    val emptyTitle: String,
    val emptyMessage: String,
    val errorTitle: String,
    val errorMessage: String,
    val loginTitle: String,
    val loginMessage: String,
    val loginButton: String,
    val submittedMessage: String,
    val unsubmittedMessage: String
)
