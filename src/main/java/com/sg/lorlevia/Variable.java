package com.sg.lorlevia;

import java.util.HashMap;
import java.util.Vector;

/**
 * Script values. A 16-bit operand from the script data is a reference:
 * <ul>
 * <li>int: ns &gt;= 0 is the literal ns; ns &lt; 0 is bInt[-ns-1].</li>
 * <li>bool: ns &gt;= 0 is ns != 0; ns &lt; 0 is conditionIsTrue(exp[-ns-1]).</li>
 * <li>String: exp[ns].</li>
 * <li>array: ns &gt;= 0 is array[ns]; ns &lt; 0 is null.</li>
 * </ul>
 */
public class Variable {

	/**
	 * One byte per script variable, indexed by Event.sVar. 256 covers every sVar a script can name
	 * with a literal byte-sized operand.
	 */
	static byte[] scriptVar = new byte[256];

	/** Named variables written by s_set and s_random. */
	private static final HashMap<String, String> vars = new HashMap<String, String>();

	static int getInt(short ns, String[] exp, int[] bInt) {
		if (ns >= 0) {
			return ns;
		}
		// e.g. -1 is bInt[0], which can hold values outside the short range such as 40000
		return bInt[-ns - 1];
	}

	static boolean getBool(short ns, String[] exp) {
		if (ns >= 0) {
			return ns != 0;
		}
		return conditionIsTrue(exp[-ns - 1]);
	}

	static String getString(short ns, String[] exp) {
		return exp[ns];
	}

	static short[] getArray(short ns, short[][] array) {
		if (ns < 0) {
			return null;
		}
		return array[ns];
	}

	/**
	 * Accepts "true"/"false", an integer (non-zero is true), the name of a variable set by set()
	 * (its value is evaluated the same way; an unset name is false), or one comparison of two
	 * operands with ==, !=, &gt;=, &lt;=, &gt;, &lt; or =. An operand is an integer or a variable
	 * name; e.g. after set("a", "2"), "a&gt;1" is true. Operands that are not both numbers compare
	 * as text, and only for equality.
	 */
	static boolean conditionIsTrue(String expression) {
		if (expression == null) {
			return false;
		}
		String e = expression.trim();
		String[] ops = {"==", "!=", ">=", "<=", ">", "<", "="};
		for (int i = 0; i < ops.length; i++) {
			int pos = e.indexOf(ops[i]);
			if (pos > 0) {
				String left = valueOf(e.substring(0, pos).trim());
				String right = valueOf(e.substring(pos + ops[i].length()).trim());
				return compare(left, right, ops[i]);
			}
		}
		return isTrue(valueOf(e), 0);
	}

	/** A variable's value, or the text itself when no variable has that name. */
	private static String valueOf(String operand) {
		String v = vars.get(operand);
		return v != null ? v.trim() : operand;
	}

	private static boolean isTrue(String value, int depth) {
		if (value.equals("true")) {
			return true;
		}
		if (value.equals("false") || value.length() == 0) {
			return false;
		}
		Integer n = toInt(value);
		if (n != null) {
			return n.intValue() != 0;
		}
		// a name that set() gave a value to another name; names never set are false
		String v = vars.get(value);
		return v != null && depth < 8 && isTrue(v.trim(), depth + 1);
	}

	private static boolean compare(String left, String right, String op) {
		Integer a = toInt(left);
		Integer b = toInt(right);
		if (a == null || b == null) {
			boolean same = left.equals(right);
			return op.equals("!=") ? !same : (op.equals("==") || op.equals("=")) && same;
		}
		int x = a.intValue();
		int y = b.intValue();
		if (op.equals("==") || op.equals("=")) return x == y;
		if (op.equals("!=")) return x != y;
		if (op.equals(">=")) return x >= y;
		if (op.equals("<=")) return x <= y;
		if (op.equals(">")) return x > y;
		return x < y;
	}

	private static Integer toInt(String s) {
		try {
			return Integer.valueOf(Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static void set(String name, String value) {
		vars.put(name, value);
	}

	static int getIntValue(String s) {
		return Integer.parseInt(s);
	}

	/**
	 * Splits on the literal separator (not a regex) and keeps empty fields: "1||2" gives
	 * {"1", "", "2"} and "" gives {""}. A null string gives an empty array.
	 */
	static String[] splitString(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		Vector<String> v = new Vector<String>();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(separator, start)) != -1) {
			v.addElement(s.substring(start, pos));
			start = pos + separator.length();
		}
		v.addElement(s.substring(start));
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/** "9" gives {9}; empty fields are skipped, so "" and null give an empty array. */
	static byte[] parseByteArray(String s, String separator) {
		String[] fields = numberFields(s, separator);
		byte[] result = new byte[fields.length];
		for (int i = 0; i < fields.length; i++) {
			result[i] = Byte.parseByte(fields[i]);
		}
		return result;
	}

	/** "0,4" gives {0, 4}; empty fields are skipped, so "" and null give an empty array. */
	static short[] parseShortArray(String s, String separator) {
		String[] fields = numberFields(s, separator);
		short[] result = new short[fields.length];
		for (int i = 0; i < fields.length; i++) {
			result[i] = Short.parseShort(fields[i]);
		}
		return result;
	}

	private static String[] numberFields(String s, String separator) {
		String[] fields = splitString(s, separator);
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < fields.length; i++) {
			String f = fields[i].trim();
			if (f.length() > 0) {
				v.addElement(f);
			}
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}
}
