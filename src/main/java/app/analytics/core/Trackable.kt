/*
 * Contract for anything that carries an identifier and a map of properties.
 */
package app.analytics.core

interface Trackable {
  val id: String
  val properties: Map<String, Any>
}
