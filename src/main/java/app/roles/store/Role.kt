package app.roles.store

/**
 * A role
 */
data class Role (val id: String, val name: String)
