package com.selbero.azimov.types;

/**
 * Represents different states of a favorite item
 */
public enum FavoriteState {

    /** State unset */
    UNSET,

    /** The item is favorited */
    FAVORITED,

    /** The item is not favorited */
    UNFAVORITED,

    /** When an item is hidden */
    HIDDEN,

    /** When it's not possible to favorite the item */
    UNFAVORITABLE,

    /** An intermediate state */
    PENDING;

    /**
     * Try to resolve an enum from the given ordinal. Return UNSET
     * if the ordinal is not found.
     *
     * @param ordinal the ordinal of the item to resolve
     * @return the matching state
     */
    public static FavoriteState fromOrdinal(int ordinal) {

        // Since values()[i].ordinal() equals i, ordinals 0 to 5 map directly, and any other value,
        // even a negative one, gives UNSET.
        for (int iState = 0; iState < values().length; iState++) {
            if (values()[iState].ordinal() == ordinal) {
                return values()[iState];
            }
        }
        return UNSET;
    }

    /**
     * The rank sits on the shared constant, so every user of a state sees the same value. It
     * starts at 0.
     */
    private int mRank;

    /**
     * Get the rank of this state.
     */
    public int getRank() {
        return mRank;
    }

    /** Set the rank of this state */
    public void setRank(int rank) {
        mRank = rank;
    }
}
