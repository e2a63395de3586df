package com.selvatro.abuseself;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names for the alarm table. The index comments in PROJECTION give each column's position
 * in a query cursor.
 */
public final class AlarmColumns implements BaseColumns {

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.selvatro.abuseself/alarm");

	/**
	 * 提醒对应表的列项
	 */
	static final String[] PROJECTION = {   //选择查询列表
	_ID,							//0ID
	"enabled", 						//1开始状态
	"hour", 							//2开始时间 小时数
	"minutes", 						//3开始时间 分钟
	"ring",						//4铃声
	"vibrate",                        //5振动模式
	"repeat",                         //6重复
	"message",                        //7消息内容
	"alarmtime",                      //8 当前倒数结束时间
	"mode"							//9 当前倒数模式
	};
}
