package recommendation.usecase

/**
 * Object type of a recommendation: the short type of the object and an optional subtype.
 */
data class RecommendationSource(val type: String, val subtype: String?) {

    val objType: String
        get() = type

    val typeName: String
        get() = type

    /** The prefix of the objects of this type (a DataObject's getPrefix). */
    val prefix: String
        get() = type

    fun objectType(): String = type

    fun shortType(): String = type
}
