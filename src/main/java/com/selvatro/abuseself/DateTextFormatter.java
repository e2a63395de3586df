/*
 * Converts the held Calendar's solar date to a lunar date through the lunar library and returns
 * the lunar month and day in Chinese after a 农历 prefix. The calendar is read when format is
 * called.
 */
package com.selvatro.abuseself;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * 农历日期，如 农历十月廿一
 */
final class DateTextFormatter {
	private final Calendar calendar;

	DateTextFormatter(Calendar calendar) {
		this.calendar = calendar;
	}

	final String format() {
		Lunar lunar = Solar.fromCalendar(calendar).getLunar();
		return "农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}
}
