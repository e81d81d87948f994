/*
 * Keeps the advert list from the latest app config in a SQLite table so launches can look up
 * adverts by name. init must run before saveAdverts or searchAdvert; until then, saving is skipped
 * and lookups return null. Every public method is synchronized on the class, so a re-init cannot
 * replace the helper during a save or a query. FhNetLoader calls saveAdverts from its background
 * thread, and FhLibActivity calls searchAdvert on the main thread.
 */
package com.fh.library.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;

import java.util.List;

/**
 * 广告配置的本地数据库：保存最近一次应用配置中的广告列表，按名称查询
 */
public class DataBaseLoader {
    private static final String TAG = "DataBaseLoader";
    private static final String TABLE_ADVERT = "advert";
    /**
     * A single helper shared by all callers; it is replaced only by init.
     */
    private static AdvertDbHelper dbHelper;

    /**
     * 由应用传入数据库名和版本号
     */
    public static synchronized void init(Context context, String dbName, int dbVersion) {
        if (dbHelper != null) {
            // Calling init again closes the old helper before the new one is created.
            dbHelper.close();
        }
        dbHelper = new AdvertDbHelper(context.getApplicationContext(), dbName, dbVersion);
    }

    /**
     * 用新的广告列表替换已保存的广告
     */
    public static synchronized void saveAdverts(List<AdvertModel> adverts) {
        if (dbHelper == null) {
            Lg.e(TAG, "saveAdverts() database not initialised");
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and all inserts commit together; if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old list stays.
        db.beginTransaction();
        try {
            // The table is fully replaced, so an empty list clears every stored advert.
            db.delete(TABLE_ADVERT, null, null);
            for (AdvertModel advert : adverts) {
                ContentValues values = new ContentValues();
                values.put("name", advert.getName());
                values.put("posId", advert.getPosId());
                values.put("advert_param_2", advert.getAdvert_param_2());
                values.put("width", advert.getWidth());
                values.put("height", advert.getHeight());
                db.insert(TABLE_ADVERT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Lg.d(TAG, "saveAdverts() count = " + adverts.size());
    }

    /**
     * 按名称查询广告，没有时返回 null
     */
    public static synchronized AdvertModel searchAdvert(String name) {
        if (dbHelper == null || name == null) {
            Lg.e(TAG, "searchAdvert() database not initialised or name is null: " + name);
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Rows are ordered by id with a limit of 1, so among duplicate names the first inserted
        // wins; with "splash" rows at ids 3 and 4, id 3 is returned. The cursor is closed by
        // try-with-resources.
        try (Cursor cursor = db.query(TABLE_ADVERT, null, "name = ?", new String[]{name},
                null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AdvertModel model = new AdvertModel();
            // getColumnIndexOrThrow throws if the table lacks a column, which cannot happen with
            // the schema created in onCreate.
            model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            model.setPosId(cursor.getString(cursor.getColumnIndexOrThrow("posId")));
            model.setAdvert_param_2(cursor.getString(cursor.getColumnIndexOrThrow("advert_param_2")));
            model.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
            model.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
            return model;
        }
    }

    private static class AdvertDbHelper extends SQLiteOpenHelper {

        AdvertDbHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the autoincrement key that decides lookup order; the other columns mirror the
            // AdvertModel fields.
            db.execSQL("CREATE TABLE " + TABLE_ADVERT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, posId TEXT, advert_param_2 TEXT, width INTEGER, height INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 表中只是服务器配置的缓存，升级时重建，下次获取配置时重新写入
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVERT);
            onCreate(db);
        }
    }
}
