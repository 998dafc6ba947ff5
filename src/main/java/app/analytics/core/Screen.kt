/*
 * Screen record sent to the manager; ScreenMapper never sets category, so it stays null.
 */
package app.analytics.core

data class Screen(
  val name: String,
  val title: String?,
  val path: String,
  val traits: Map<String, Any>,
  val category: String? = null
)
