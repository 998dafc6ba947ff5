/*
 * Holds a query string, a SortOrder and an argument Bundle, and carries them through a Parcel.
 * create also stores the sort's ordinal in the bundle under ARG_SORT. The parcel writes the sort
 * separately as an int, which CREATOR maps back with fromOrdinal.
 */
package com.selbero.azimov.multievent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class to bundle a query and sort options into one unit
 */
public class SortedEventQuery implements Parcelable {

	private static class SortedEventQueryCreator implements Parcelable.Creator<SortedEventQuery> {

		@Override
		public SortedEventQuery createFromParcel(Parcel source) {
			// Reads in the same order writeToParcel writes: string, bundle, then int. Changing one
			// order without the other mixes up the fields.
			String query = source.readString();
			Bundle bundle = source.readBundle();
			int sort = source.readInt();

			return new SortedEventQuery(query, SortOrder.fromOrdinal(sort), bundle);
		}

		@Override
		public SortedEventQuery[] newArray(int size) {
			return new SortedEventQuery[size];
		}
	}

	public static final Parcelable.Creator<SortedEventQuery> CREATOR = new SortedEventQueryCreator();

	private String query;
	private SortOrder sort;
	private Bundle args;

	public SortedEventQuery(String query, SortOrder sort, Bundle args) {
		this.query = query;
		this.sort = sort;
		this.args = args;
	}

	/**
	 * Create a new Sorted event query
	 * @param query Query to apply
	 * @param sort Sorting to apply
	 * @return a SortedQuery with the query
	 */
	public static SortedEventQuery create(String query, SortOrder sort) {
		Bundle bundle = new Bundle();
		bundle.putInt("ARG_SORT", sort.ordinal());

		return new SortedEventQuery(query, sort, bundle);
	}

	@Override
	public int describeContents() {
		return args != null ? args.describeContents() : 0;
	}

	public String getQuery() {
		return query;
	}

	public SortOrder getSort() {
		return sort;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(query);
		dest.writeBundle(args);
		dest.writeInt(sort.ordinal());
	}

	public enum SortOrder {
		NONE, DATE, DISTANCE, ALPHABETICAL;
		/**
		 * Maps an ordinal back to its constant, so 2 gives DISTANCE, and unknown values such as -1
		 * or 7 give NONE. Reordering the constants changes what parceled ints mean.
		 */
		public static SortOrder fromOrdinal(int ordinal) {
			for (SortOrder sort : values()) {
				if (sort.ordinal() == ordinal) {
					return sort;
				}
			}
			return NONE;
		}
	}
}
