/*
 * Creates and versions the SQLite database that holds alarms, using the platform's
 * SQLiteOpenHelper, which calls onCreate when the file is first opened and onUpgrade when the
 * stored version is below 7. onCreate builds the alarms table and seeds two disabled alarms;
 * onUpgrade drops everything and reruns onCreate.
 */
package com.selvatro.abuseself;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AlarmDatabaseHelper extends SQLiteOpenHelper {

	// Database name
	private static final String DATABASE_NAME = "abuseself_alarms.db"; 

	// Database version
	private static final int DATABASE_VERSION = 7;

	/**
	 * A null cursor factory makes queries return the default SQLite cursors.
	 */
	public AlarmDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION); //参数:上下文对象、数据库名称、游标工厂、数据库版本
	}

	/**
	 * Column names match those in AlarmColumns.PROJECTION; the first seeded row repeats on "12345"
	 * and the second has an empty repeat string.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		//原始SQL语句执行创建表
		final String createUsers = "CREATE TABLE alarms ("
				+ "_id INTEGER PRIMARY KEY "
				+ " AUTOINCREMENT,"
				+ "enabled INTEGER,"//状态
				+ "hour INTEGER, "  //时
				+ "minutes INTEGER,"//分
				+ "ring TEXT, "    //铃声
				+ "vibrate INTEGER, " //震动模式
				+ "repeat TEXT, " //重复时间
				+ "message TEXT," //消息内容
				+ "alarmtime LONG,"//当前倒数循环结束时间
				+ "mode INTEGER" //当前倒数模式
				+ ");";
		//执行SQL语句
		db.execSQL(createUsers);

		//默认的闹钟数据
		final String defaultUser1 = "INSERT INTO alarms (" +
				"enabled,hour, minutes,ring, vibrate, repeat, message,alarmtime,mode) VALUES (0,7, 30,'',1,'12345', '起床闹钟',0,0);";

		//执行SQL语句
		db.execSQL(defaultUser1);

		//默认的闹钟数据
		final String defaultUser2 = "INSERT INTO alarms (" +
				"enabled,hour, minutes,ring, vibrate, repeat, message,alarmtime,mode) VALUES (0,8, 30,'',1,'', '起床闹钟',0,0);";

		//执行SQL语句
		db.execSQL(defaultUser2);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// drop and re-create table, losing all alarms
		db.execSQL("DROP TABLE IF EXISTS alarms");
		// Rebuilding through onCreate also reinserts the two default alarms, so after any version
		// bump only those remain.
		onCreate(db);

	}

}
