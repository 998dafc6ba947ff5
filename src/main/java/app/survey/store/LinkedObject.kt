/*
 * Pairs a type string with an id; as a data class, it compares by value.
 */
package app.survey.store

data class LinkedObject(val type: String, val id: String)
