package recommendation.usecase

/**
 * Synchronization fetch dto
 */
data class SyncDTO(val source: String, val type: String, val subtype: String?)
