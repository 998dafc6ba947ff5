package app.survey.model

/**
 * A rating question: a slider from minValue to maxValue in steps, with a label at each end. A
 * rating without an answer starts at the hint.
 */
data class RatingViewModel(
    override val id: String,
    override val title: String,
    override val answer: SliderAnswer,
    val maxValue: Int,
    val minValue: Int,
    val stepValue: Int,
    val maxLabel: String?,
    val minLabel: String?,
    val hint: Int?
) : IdentifiedItem<String, SliderAnswer> {
    val max: Int get() = maxValue
    val min: Int get() = minValue
    val leftLabel: String? get() = minLabel
    val rightLabel: String? get() = maxLabel
    val defaultValue: Int? get() = hint
}
