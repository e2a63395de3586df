/*
 * Formats and computes alarm times from an hour, a minute and a repeat string. nextAlarmTime finds
 * the first moment after now that fits the repeat rule. describeNextAlarm turns that gap into
 * countdown text. isSingleShot marks repeat strings that fire only once.
 */
package com.selvatro.abuseself;

import java.util.Calendar;

/**
 * 闹钟时间的格式化与计算。
 * 重复字符串："1234567" 每天，"" 仅一次，"12345" 工作日，"67" 周末（1 = 星期一 ... 7 = 星期日），"y,m,d" 指定日期。
 */
final class AlarmTimeUtil {
	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private AlarmTimeUtil() {
	}

	static String formatTime(int hour, int minutes) {
		return String.format("%02d:%02d", hour, minutes);
	}

	/** @param dayOfWeek Calendar.DAY_OF_WEEK */
	static String weekdayName(int dayOfWeek) {
		// Index dayOfWeek - 1 maps Calendar.SUNDAY (1) to the first entry.
		return WEEKDAYS[dayOfWeek - 1];
	}

	/** "y,m,d" -> {y, m, d} */
	static int[] parseDate(String repeat) {
		// Expects at least three comma-separated integers; fewer parts or non-numeric parts throw.
		String[] parts = repeat.split(",");
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()) };
	}

	/** 仅一次或指定日期的闹钟只响一次 */
	static boolean isSingleShot(String repeat) {
		return repeat == null || repeat.length() == 0 || repeat.indexOf(',') >= 0;
	}

	/** 下一次响铃的时间（晚于 now），指定日期已过时返回 0 */
	static long nextAlarmTime(int hour, int minutes, String repeat, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		boolean dated = repeat != null && repeat.indexOf(',') >= 0;
		if (dated) {
			int[] date = parseDate(repeat);
			// Calendar months are zero-based, so a month of 3 is set as 2.
			c.set(date[0], date[1] - 1, date[2]);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (dated) {
			return c.getTimeInMillis() > now ? c.getTimeInMillis() : 0;
		}
		// Eight passes cover today plus the next seven days, so a weekday that has already passed
		// today is found again next week. For a ring-once alarm whose time has passed today,
		// tomorrow's time is returned.
		for (int i = 0; i < 8; i++) {
			// Calendar.DAY_OF_WEEK: 1 = 星期日 ... 7 = 星期六 -> 1 = 星期一 ... 7 = 星期日
			char day = (char) ('0' + (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			// The mapped day is compared as a character; for example, Sunday (1) gives (1+5)%7+1 =
			// 7, matching "7" in the repeat string.
			if (c.getTimeInMillis() > now && (isSingleShot(repeat) || repeat.indexOf(day) >= 0)) {
				return c.getTimeInMillis();
			}
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return 0;
	}

	static String describeAlarm(int hour, int minutes, String repeat) {
		return describeNextAlarm(hour, minutes, repeat, false);
	}

	/** 提示还有多久响铃；afterRing 为 true 时说的是刚响过的闹钟的下一次 */
	static String describeNextAlarm(int hour, int minutes, String repeat, boolean afterRing) {
		long now = System.currentTimeMillis();
		long next = nextAlarmTime(hour, minutes, repeat, now);
		if (next == 0) {
			return "设定的日期已过，闹钟不会再响";
		}
		// Rounds up to whole minutes, so 61 seconds left counts as 2 minutes.
		long total = (next - now + 59999) / 60000;
		StringBuilder sb = new StringBuilder(afterRing ? "下次响铃在" : "闹钟将在");
		// For example, 1530 minutes gives 1 day, then 90 % 1440 / 60 = 1 hour, then 1530 % 60 = 30
		// minutes.
		if (total >= 1440) {
			sb.append(total / 1440).append("天");
		}
		if (total % 1440 >= 60) {
			sb.append(total % 1440 / 60).append("小时");
		}
		sb.append(total % 60).append("分钟后");
		return sb.toString();
	}
}
