/*
 * Converts loosely typed values by parsing their toString() form. A caller-supplied default is
 * returned when the value is null, blank or cannot be parsed, so none of the converters throw on
 * bad input.
 */
package urun.focus.util;

public class TypeConvertionUtil {

	/**
	 * 转换为int类型
	 */
	public static final int convertToInt(Object value, int defaultValue) {
		int result = defaultValue;
		// Null and whitespace-only strings return the default without any parsing.
		if (isEmpty(value)) {
			return result;
		}

		try {
			// "12" parses directly. "12.7" fails here and falls to the Double path, giving 12
			// (truncated toward zero). " 12 " also reaches that path because Double.valueOf
			// ignores surrounding spaces. "abc" fails both and keeps the default.
			result = Integer.valueOf(value.toString());
		} catch (Exception e) {
			try {
				result = Double.valueOf(value.toString()).intValue();
			} catch (Exception e1) {
			}
		}

		return result;
	}

	/**
	 * 转换为double类型
	 */
	public static final double convertToDouble(Object value, double defaultValue) {
		double result = defaultValue;
		if (isEmpty(value)) {
			return result;
		}

		try {
			result = Double.valueOf(value.toString());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转换为long类型
	 */
	public static final long convertToLong(Object value, long defaultValue) {
		long result = defaultValue;
		if (isEmpty(value)) {
			return result;
		}

		try {
			// No decimal fallback here, so "12.7" or " 12" return the default.
			result = Long.valueOf(value.toString());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转换为String
	 */
	public static final String convertToString(Object value, String defaultValue) {
		String result = defaultValue;
		if (isEmpty(value)) {
			return result;
		}

		try {
			result = String.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isEmpty(Object value) {
		// Trims only for this check; the converters parse the untrimmed string.
		return null == value || "".equals(value.toString().trim());
	}

}
