/*
 * Mutable holder for one alarm's settings, with every field given a default and id starting at -1.
 */
package com.selvatro.abuseself;

public final class AlarmData {
	public int id = -1;
	public Boolean enabled = false;
	public int hour = 0;
	public int minutes = 0;
	public String ring = "";
	public Boolean vibrate = true;
	public String repeat = "";
	public String message = "";
	public long alarmTime = 0;
	//倒数模式
	public int mode = 0;
}
