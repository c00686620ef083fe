/*
 * Checks that checkDay counts whole calendar days back from the given calendar to a date whose
 * month runs from 1 to 12.
 */
package com.sg.lorlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class CheckDayTest {
	@Test
	public void dayGapCountsRealCalendarDaysWithAOneBasedMonth() {
		Calendar newYear = new GregorianCalendar(2027, Calendar.JANUARY, 1, 9, 30);
		assertEquals(0, GMIDlet.checkDay(newYear, 2027, 1, 1));
		assertEquals(1, GMIDlet.checkDay(newYear, 2026, 12, 31));
		assertEquals(2, GMIDlet.checkDay(newYear, 2026, 12, 30));
		Calendar leapDay = new GregorianCalendar(2028, Calendar.MARCH, 1);
		// 2028 is a leap year, so February 29 lies between these dates.
		assertEquals(2, GMIDlet.checkDay(leapDay, 2028, 2, 28));
		assertTrue(GMIDlet.checkDay(newYear, 0, 0, 0) >= 2);
	}
}
