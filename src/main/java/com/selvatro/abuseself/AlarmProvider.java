/*
 * Exposes the alarms SQLite table through two URI forms: the whole table and a single row by id.
 * Every operation resolves its URI through match, which throws for unknown URIs. Single-row URIs
 * get an "_id=" condition added. Updates and deletes notify the resolver on the URI given, and
 * inserts on the new row's URI, so cursors registered with setNotificationUri can reload.
 */
package com.selvatro.abuseself;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * content://com.selvatro.abuseself/alarm 与 /alarm/#，对应 AlarmDatabaseHelper 的 alarms 表
 */
public class AlarmProvider extends ContentProvider {
	private static final int ALARMS = 1;
	private static final int ALARM_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("com.selvatro.abuseself", "alarm", ALARMS);
		MATCHER.addURI("com.selvatro.abuseself", "alarm/#", ALARM_ID);
	}

	private AlarmDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new AlarmDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("alarms");
		// For a URI such as alarm/7, the query is limited to _id=7 on top of any caller selection.
		if (match(uri) == ALARM_ID) {
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
		}
		Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null,
				sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Unknown URIs have already thrown inside match, so any URI other than the table URI is
		// reported as a single item.
		return match(uri) == ALARMS ? "vnd.android.cursor.dir/alarms" : "vnd.android.cursor.item/alarms";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table URI accepts inserts. SQLite assigns the new row id, which is appended to
		// CONTENT_URI to form the returned row URI.
		if (match(uri) != ALARMS) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		long id = helper.getWritableDatabase().insert("alarms", null, values);
		Uri alarmUri = ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(alarmUri, null);
		return alarmUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.update("alarms", values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete("alarms", where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	/**
	 * Table URIs pass the caller's selection through unchanged. For alarm/5 with selection
	 * "enabled=1", the result is "_id=5 AND (enabled=1)"; with a null selection it is just
	 * "_id=5".
	 */
	private static String where(Uri uri, String selection) {
		if (match(uri) == ALARMS) {
			return selection;
		}
		String where = "_id=" + ContentUris.parseId(uri);
		return selection == null ? where : where + " AND (" + selection + ")";
	}
}
