/*
 * Keeps a local copy of ad entries in an SQLite table named adcache inside adcache.db. saveAds
 * appends rows, loadAds reads every row back as an AdInfo, and clearAds deletes all rows. All
 * three are synchronized on the helper, so calls on one instance run one at a time. A schema
 * version change drops and recreates the table and sets the "version" entry in the AdConfig
 * preferences to -1.
 */
package android.ad;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AdCacheHelper extends SQLiteOpenHelper {

    /**
     * Kept so that onUpgrade can reach the AdConfig preferences.
     */
    private Context context;

    public AdCacheHelper(Context context) {
        // 300 is the schema version. Opening a database stored with an older version triggers
        // onUpgrade.
        super(context, "adcache.db", null, 300);
        this.context = context;
    }

    public final synchronized void clearAds() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // A null where clause deletes every row but keeps the table.
            database.delete("adcache", null, null);
            database.close();
        } catch (SQLException e) {
            Logger.error(e.getMessage());
        }
    }

    public final synchronized void saveAds(List ads) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // The inserts share one transaction. setTransactionSuccessful is reached only if the
            // whole loop finishes; otherwise endTransaction rolls every insert back. Rows are
            // appended, so existing rows stay until clearAds runs.
            database.beginTransaction();
            try {
                for (Iterator i = ads.iterator(); i.hasNext();) {
                    AdInfo ad = (AdInfo) i.next();

                    ContentValues initValues = new ContentValues();
                    initValues.put("logo", ad.imageUrl);
                    initValues.put("caption", ad.name);
                    initValues.put("packagName", ad.packageName);
                    initValues.put("title", ad.title);
                    initValues.put("link", ad.link);
                    initValues.put("memo", ad.memo);
                    // sortOrder is stored in the point column. These column names must match
                    // onCreate and loadAds exactly, including packagName as spelled.
                    initValues.put("point", ad.sortOrder);
                    database.insert("adcache", null, initValues);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            database.close();
        } catch (SQLException e) {
            Logger.error(e.getMessage());
        }
    }

    public final synchronized List loadAds() {
        List list = new ArrayList();

        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query("adcache", null, null, null, null, null,
                    null);

            if (cursor != null) {
                // On an empty table isAfterLast is already true, so the loop adds nothing and an
                // empty list is returned. If an SQLException is logged partway, the list built so
                // far is returned.
                cursor.moveToFirst();

                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    int logoIndex = cursor.getColumnIndex("logo");
                    int captionIndex = cursor.getColumnIndex("caption");
                    int packageNameIndex = cursor.getColumnIndex("packagName");
                    int titleIndex = cursor.getColumnIndex("title");
                    int linkIndex = cursor.getColumnIndex("link");
                    int memoIndex = cursor.getColumnIndex("memo");
                    int pointIndex = cursor.getColumnIndex("point");
                    AdInfo ad = new AdInfo();

                    ad.imageUrl = cursor.getString(logoIndex);
                    ad.name = cursor.getString(captionIndex);
                    ad.packageName = cursor.getString(packageNameIndex);
                    ad.title = cursor.getString(titleIndex);
                    ad.link = cursor.getString(linkIndex);
                    ad.memo = cursor.getString(memoIndex);
                    ad.sortOrder = cursor.getInt(pointIndex);
                    list.add(ad);
                }

                cursor.close();
            }

            database.close();
        } catch (SQLException e) {
            Logger.error(e.getMessage());
        }

        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE adcache (_id INTEGER PRIMARY KEY,logo TEXT,caption TEXT,packagName TEXT,title TEXT,link TEXT,memo TEXT,point INTEGER,bmp BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the cached rows rather than migrating them.
        Logger.info(AdCacheHelper.class, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS adcache");
        onCreate(db);
        // Setting version to -1 in AdConfig clears the recorded version along with the dropped
        // table. commit writes synchronously.
        SharedPreferences.Editor prefE = context.getSharedPreferences("AdConfig", 0).edit();
        prefE.putInt("version", -1);// 清空记录
        prefE.commit();
    }

}
