/*
 * Small static helpers for string and generic arrays: concatenation, membership and set checks,
 * joining with a prefix and delimiter, in-place reversal, and conversion between long arrays and
 * Long lists.
 */
package com.selbero.azimov.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class ArrayUtils {
	public static String[] concat(String[] first, String[] second) {
		String[] concat = new String[first.length + second.length];
		System.arraycopy(first, 0, concat, 0, first.length);
		System.arraycopy(second, 0, concat, first.length, second.length);
		return concat;
	}

	/**
	 * True when every needle element is in hayStack; an empty needle returns true.
	 */
	public static boolean isSupersetOf(String[] hayStack, String[] needle) {
		for (String element : needle) {
			if (!ArrayUtils.containsString(hayStack, element, false)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Counts members of setA found in setB, counting duplicates each time, so an empty setA gives
	 * 0 == 0, which is true.
	 */
	public static boolean isSubsetOf(String[] setA, String[] setB) {
		int sharedElements = 0;

		for (String a : setA) {
			if (ArrayUtils.containsString(setB, a, false)) {
				sharedElements++;
			}
		}

		return sharedElements == setA.length;
	}

	public static String[] toStringArray(ArrayList<String> a) {
		return a.toArray(new String[a.size()]);
	}

	/**
	 * A null array gives false; elements must be non-null because equals is called on each one.
	 */
	public static <T> boolean contains(T[] a, T item) {
		if (a != null) {
			for (T c : a) {
				if (c.equals(item)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * trim applies only to array elements, not to item. TextUtils.equals lets null match null.
	 */
	public static boolean containsString(String[] a, String item, boolean trim) {
		for (String c : a) {
			if (c != null && trim) {
				c = c.trim();
			}

			if (TextUtils.equals(c, item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Example: prefix "(", append "", delim ",", initial "" and elements a, b give "(a", then
	 * "(a,b". With no elements, initial is returned unchanged.
	 */
	public static String join(String prefix, String append, String delim, String initial, String... elements) {
		String t = initial;

		if (elements != null && elements.length > 0) {
			for (String e : elements) {
				if (t.length() == initial.length()) {
					t = prefix;
				} else if (t.length() > prefix.length()) {
					t += delim;
				}

				t += append + e;
			}
		}

		return t;
	}

	/**
	 * Swaps the array in place and returns the same array.
	 */
	public static <T> T[] reverse(T[] in) {
		for (int i = 0; i < in.length / 2; i++) {
			T temp = in[i];
			in[i] = in[in.length - 1 - i];
			in[in.length - 1 - i] = temp;

		}

		return in;
	}
	
	/**
	 * Unboxes each element, so a null entry throws.
	 */
	public static long[] toLongArray(final ArrayList<Long> in) {
		long[] a = new long[in.size()];
		
		for (int i = 0; i < in.size(); i++) {
			a[i] = in.get(i).longValue();
		}
		
		return a;
	}
	
	/**
	 * A null array gives an empty list.
	 */
	public static ArrayList<Long> toLongList(final long[] a) {
		ArrayList<Long> l = new ArrayList<Long>();
		
		if (a != null) {
			for (long i : a) {
				l.add(i);
			}
		}
		
		return l;
	}
}
