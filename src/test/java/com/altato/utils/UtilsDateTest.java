package com.altato.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The day rules DashbordActivity uses for its daily resets and the rate-us popup. */
public class UtilsDateTest {

	@Test
	public void isPreviousDateIsTrueOnlyForAnEarlierDay() {
		assertTrue(Utils.isPreviousDate("2024-01-30", "2024-01-31"));
		assertTrue(Utils.isPreviousDate("2023-12-31", "2024-01-01"));
		assertFalse(Utils.isPreviousDate("2024-01-31", "2024-01-31"));
		assertFalse(Utils.isPreviousDate("2024-02-01", "2024-01-31"));
	}

	@Test
	public void isSameDateComparesDays() {
		assertTrue(Utils.isSameDate("2024-01-31", "2024-01-31"));
		assertFalse(Utils.isSameDate("2024-01-30", "2024-01-31"));
	}

	@Test
	public void isBeforePreviousDateNeedsAtLeastThatManyDays() {
		assertFalse(Utils.isBeforePreviousDate("2024-01-31 09:00:00", "2024-01-31 10:00:00", 3));
		assertFalse(Utils.isBeforePreviousDate("2024-01-29 23:00:00", "2024-01-31 08:00:00", 3));
		assertTrue(Utils.isBeforePreviousDate("2024-01-28 23:00:00", "2024-01-31 08:00:00", 3));
		assertTrue(Utils.isBeforePreviousDate("2023-12-30 12:00:00", "2024-01-02 12:00:00", 3));
	}
}
