/*
 * Immutable event record that the event use case hands to the analytics manager.
 */
package app.analytics.core

data class Event(val name: String, val properties: Map<String, Any>)
