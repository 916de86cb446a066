package com.calritia.wanshen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetAgeTest {

	private static String yearsAgo(int years, int dayShift) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -years);
		cal.add(Calendar.DAY_OF_MONTH, dayShift);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	@Test
	public void ageCountsOnlyWholeYears() {
		assertEquals("20", GetAge.getAge(yearsAgo(20, 0), "yyyy-MM-dd"));
		assertEquals("19", GetAge.getAge(yearsAgo(20, 1), "yyyy-MM-dd"));
	}

	@Test
	public void birthNotInTheGivenFormatGivesNull() {
		assertNull(GetAge.getAge("1990/05/20", "yyyy-MM-dd"));
		assertNull(GetAge.getStar("1990/05/20", "yyyy-MM-dd"));
	}

	@Test
	public void starChangesAfterTheCutoffDay() {
		assertEquals("双子座", GetAge.getStar("1990-06-21", "yyyy-MM-dd"));
		assertEquals("巨蟹座", GetAge.getStar("1990-06-22", "yyyy-MM-dd"));
		assertEquals("魔蝎座", GetAge.getStar("1990-12-22", "yyyy-MM-dd"));
	}
}
