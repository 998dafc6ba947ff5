/*
 * Screen description that callers pass in for tracking; here every field, including title, is
 * non-null.
 */
package app.analytics.usecase

interface ScreenView {
  val title: String
  val properties: Map<String, Any>
  val name: String
  val path: String
}
