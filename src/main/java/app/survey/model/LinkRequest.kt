package app.survey.model

/**
 * An object that surveys are linked to: its type and its serial (id).
 */
data class LinkRequest(val type: String, val serial: String) {
    val id: String get() = serial
}
