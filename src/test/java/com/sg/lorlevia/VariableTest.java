/*
 * Checks how Variable reads script operands, evaluates conditions and splits strings. Variables
 * set through Variable.set carry over within a test, where later checks depend on them.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VariableTest {
	@Test
	public void operandsAreLiteralsOrReferencesIntoTheScriptTables() {
		String[] exp = { "rank 1", "flag", "flag>1" };
		int[] bInt = { 40000 };
		short[][] array = { { 3, 4 } };
		// A non-negative operand is a literal. A negative n refers to entry -n-1 of the table, so
		// -1 reads bInt[0] = 40000 and -3 reads exp[2].
		assertEquals(7, Variable.getInt((short) 7, null, null));
		assertEquals(40000, Variable.getInt((short) -1, exp, bInt));
		assertEquals("rank 1", Variable.getString((short) 0, exp));
		assertArrayEquals(new short[] { 3, 4 }, Variable.getArray((short) 0, array));
		assertNull(Variable.getArray((short) -1, array));
		// As a literal, 1 is true and 0 is false.
		assertTrue(Variable.getBool((short) 1, exp));
		assertFalse(Variable.getBool((short) 0, exp));
		Variable.set("flag", "1");
		// -3 picks "flag>1", which is false while flag is 1 and true once it is 2; -2 picks
		// "flag", which is true when flag is 2.
		assertFalse(Variable.getBool((short) -3, exp));
		Variable.set("flag", "2");
		assertTrue(Variable.getBool((short) -3, exp));
		assertTrue(Variable.getBool((short) -2, exp));
	}

	@Test
	public void conditionsAcceptWordsNumbersNamesAndComparisons() {
		assertTrue(Variable.conditionIsTrue("true"));
		assertFalse(Variable.conditionIsTrue("false"));
		// "0" and a name that was never set both count as false.
		assertFalse(Variable.conditionIsTrue("0"));
		assertFalse(Variable.conditionIsTrue("neverSet"));
		Variable.set("wave", "3");
		// Comparisons work with or without spaces around the operator.
		assertTrue(Variable.conditionIsTrue("wave >= 3"));
		assertFalse(Variable.conditionIsTrue("wave<3"));
		assertTrue(Variable.conditionIsTrue("wave!=2"));
	}

	@Test
	public void splittingUsesTheSeparatorLiterallyAndKeepsEmptyFields() {
		// The separator is taken literally, not as a pattern, so "|" splits on its own and the dot
		// in "a.b" does not split.
		assertArrayEquals(new String[] { "0", "3", "7" }, Variable.splitString("0|3|7", "|"));
		// An empty field between two separators is kept.
		assertArrayEquals(new String[] { "1", "", "2" }, Variable.splitString("1||2", "|"));
		assertArrayEquals(new String[] { "a.b" }, Variable.splitString("a.b", "|"));
		// A null string gives an empty array.
		assertEquals(0, Variable.splitString(null, "\n").length);
		assertArrayEquals(new short[] { 0, 4 }, Variable.parseShortArray("0,4", ","));
		assertArrayEquals(new byte[] { 9 }, Variable.parseByteArray("9", ","));
	}
}
