/*
 * Fills "{}" placeholders in a pattern with arguments from left to right, and both logger classes
 * use it. format scans for each placeholder, handles backslash escapes through isEscaped and
 * isDoubleEscaped, and renders each argument with appendValue. appendValue calls toString on plain
 * objects and lists arrays element by element. Object arrays are walked recursively with a map of
 * the arrays currently being printed, so a self-containing array prints "..." instead of recursing
 * forever.
 */
package app.logging;

import java.util.HashMap;
import java.util.Map;

final public class MessageFormatter {

	/**
	 * Replace placeholders in the given message with arguments.
	 *
	 * @param messagePattern the message pattern containing placeholders.
	 * @param arg1           the first argument
	 * @param arg2           the second argument
	 * @return the formatted message.
	 */
	public static final String format(String messagePattern, Object arg1,
									  Object arg2) {
		// Always passes two slots, so a missing second argument shows as "null": ("{} and {}",
		// "a", null) gives "a and null".
		return format(messagePattern, new Object[] { arg1, arg2 });
	}

	/**
	 * Whether the character before the given index is a backslash.
	 */
	final static boolean isEscaped(String messagePattern, int i) {
		// Guards charAt(i - 1) for a placeholder at the very start of the pattern.
		if (i == 0)
			return false;
		if (messagePattern.charAt(i - 1) == '\\') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replace placeholders in the given message with arguments.
	 *
	 * @param messagePattern the message pattern containing placeholders.
	 * @param args           the argument array.
	 * @return the formatted message.
	 */
	public static final String format(String messagePattern, Object[] args) {
		// A null pattern gives null, and a null array returns the pattern unchanged, placeholders
		// included.
		if (messagePattern == null) {
			return null;
		}
		if (args == null) {
			return messagePattern;
		}

		StringBuffer result = new StringBuffer(messagePattern.length() + 50);

		int j = 0;
		int argLength = args.length;
		// One pass per argument. Extra arguments are ignored once no placeholder is left, and
		// placeholders beyond the arguments stay as a literal "{}" in the tail.
		for (int i = 0; i < argLength; i++) {
			int l = messagePattern.indexOf("{}", j);
			if (l == -1) {
				// no more variables
				if (j == 0) { // this is a simple string
					return messagePattern;
				} else { // add the tail string which contains no variables and return the result.
					result.append(messagePattern.substring(j, messagePattern.length()));
					return result.toString();
				}
			} else {
				// For "a\{}b", l is 2. The single backslash is dropped, "{" is appended and j
				// moves to 3. i is stepped back, so the same argument waits for the next
				// placeholder, and the tail "}b" gives "a{}b".
				if (isEscaped(messagePattern, l)) {
					if (!isDoubleEscaped(messagePattern, l)) {
						// only {} was escaped.
						i--;
						result.append(messagePattern.substring(j, l - 1));
						result.append('{');
						j = l+1;
					} else {
						// the escape character was escaped.
						result.append(messagePattern.substring(j, l - 1));
						// Two backslashes before a placeholder collapse to one and the argument is
						// still substituted: a\\{} with 7 gives a\7.
						appendValue(result, args[i], new HashMap<Object, Object>());
						j = l + 2;
					}
				} else {
					result.append(messagePattern.substring(j, l));
					appendValue(result, args[i], new HashMap<Object, Object>());
					j = l + 2;
				}
			}
		}
		// Copies whatever follows the last replaced placeholder, including any unreplaced "{}".
		result.append(messagePattern.substring(j, messagePattern.length()));
		return result.toString();
	}

	final static boolean isDoubleEscaped(String messagePattern, int l) {
		// The check l >= 2 keeps charAt(l - 2) inside the string.
		if (l >= 2 && messagePattern.charAt(l - 2) == '\\') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * seenMap starts empty for each argument passed from format; a null element prints "null" at
	 * any depth.
	 */
	private static void appendValue(StringBuffer result, Object obj,
			Map<Object, Object> seenMap) {
		if (obj == null) {
			result.append("null");
			return;
		}
		if (!obj.getClass().isArray()) {
			appendSafe(result, obj);
		} else {
			// it is an array of some type
			if (obj instanceof boolean[]) {
				appendBooleanArray(result, (boolean[]) obj);
			} else if (obj instanceof byte[]) {
				appendByteArray(result, (byte[]) obj);
			} else if (obj instanceof char[]) {
				appendCharArray(result, (char[]) obj);
			} else if (obj instanceof short[]) {
				appendShortArray(result, (short[]) obj);
			} else if (obj instanceof int[]) {
				appendIntArray(result, (int[]) obj);
			} else if (obj instanceof long[]) {
				appendLongArray(result, (long[]) obj);
			} else if (obj instanceof float[]) {
				appendFloatArray(result, (float[]) obj);
			} else if (obj instanceof double[]) {
				appendDoubleArray(result, (double[]) obj);
			} else {
				// Any array not of a primitive type is an Object[], including arrays of arrays, so
				// nesting recurses through appendArray.
				appendArray(result, (Object[]) obj, seenMap);
			}
		}
	}

	/**
	 * Catches any Throwable from toString so one argument cannot abort the log call; the
	 * placeholder becomes "[FAILED toString()]" and the error goes to standard error.
	 */
	private static void appendSafe(StringBuffer result, Object obj) {
		try {
			String val = obj.toString();
			result.append(val);
		} catch (Throwable t) {
			System.err.println("SLF4J: Failed toString() invocation on an object of type ["
					+ obj.getClass().getName() + "]");
			t.printStackTrace();
			result.append("[FAILED toString()]");
		}
	}

	private static void appendArray(StringBuffer result, Object[] a,
			Map<Object, Object> seenMap) {
		result.append('[');
		// Arrays use identity equality, so this branch is taken only when the very same array is
		// already being printed higher up; an array holding itself prints as [[...]].
		if (!seenMap.containsKey(a)) {
			seenMap.put(a, null);
		} else {
			result.append("...");
			result.append(']');
			return;
		}
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			appendValue(result, a[i], seenMap);
			if (i != len - 1)
				result.append(", ");
		}
		// allow repeats in siblings
		seenMap.remove(a);
		result.append(']');
	}

	/**
	 * Primitive arrays use the same "[x, y]" layout through StringBuffer.append, and an empty
	 * array gives "[]".
	 */
	private static void appendBooleanArray(StringBuffer result, boolean[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendByteArray(StringBuffer result, byte[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendCharArray(StringBuffer result, char[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendShortArray(StringBuffer result, short[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendIntArray(StringBuffer result, int[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendLongArray(StringBuffer result, long[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendFloatArray(StringBuffer result, float[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

	private static void appendDoubleArray(StringBuffer result, double[] a) {
		result.append('[');
		final int len = a.length;
		for (int i = 0; i < len; i++) {
			result.append(a[i]);
			if (i != len - 1)
				result.append(", ");
		}
		result.append(']');
	}

}
