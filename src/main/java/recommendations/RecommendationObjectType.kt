/*
 * A Parcelable pair of a type and an optional subtype, with value equality over both fields.
 * writeToParcel and the creator must use the same field order, type first and then subtype, or the
 * fields would be read back swapped.
 */
package recommendations

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class RecommendationObjectType (
    val type: String,
    val subtype: String?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RecommendationObjectType> = RecommendationObjectTypeCreator()
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is RecommendationObjectType -> false
        type != other.type -> false
        subtype != other.subtype -> false
        else -> true
    }

    /**
     * A null subtype hashes to 0, so two instances that are equal still get equal hashes.
     */
    override fun hashCode(): Int =
        31 * type.hashCode() +
            subtype.hashCode()

    override fun toString(): String =
        "RecommendationObjectType(" +
            "type=$type, " +
            "subtype=$subtype)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(subtype)
    }

    class RecommendationObjectTypeCreator : Parcelable.Creator<RecommendationObjectType> {
        override fun createFromParcel(parcel: Parcel): RecommendationObjectType =
            RecommendationObjectType(
                parcel.readString() ?: "",
                parcel.readString()
            )

        override fun newArray(size: Int): Array<RecommendationObjectType?> =
            arrayOfNulls(size)
    }
}
