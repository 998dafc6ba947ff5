package app.survey.repository

/**
 * A survey as the local store keeps it: one row of the survey table with its elements.
 */
data class Survey(
    val id: String,
    val title: String,
    val active: Boolean,
    val externalId: String?,
    val version: String,
    val type: String,
    val linkType: String,
    val linkParent: String?,
    val visible: Boolean,
    val elements: List<SurveyElement>
)
