/*
 * Opens the app's SQLite database through a single lazily created SQLiteOpenHelper kept in a
 * static field, and applies the schema from InitSQL. The static getters create the helper on first
 * use. Opening a database triggers onCreate for a new file, or onUpgrade when the stored version
 * is lower than DB_VERSION. beginTransaction hands callers a writable connection with a new
 * transaction already begun.
 */
package com.nortavo.rai.kanakana.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nortavo.rai.kanakana.bean.AppManager;
import com.nortavo.rai.kanakana.common.constant.DBVersion;

public class DBAccessHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "mygame.db";

    /**
     * The id of this constant is the schema version given to SQLiteOpenHelper, so raising it makes
     * the next open run onUpgrade.
     */
    static final DBVersion DB_VERSION = DBVersion.V_6;

    private static DBAccessHelper dbHelper;

    //日付のフォーマット
    public static final String FORMAT_TIME_YMDHMS = "yyyyMMddHHmmss";

    public static final String FORMAT_TIME_YMD = "yyyyMMdd";

    private DBAccessHelper(String dbName) {
        this(dbName, null);
    }


    private DBAccessHelper(String dbName, SQLiteDatabase.CursorFactory cursorFactory) {
        // The context comes from AppManager, so AppManager must already have one when the first
        // database is opened.
        super(AppManager.getContext(),
                dbName,
                cursorFactory,
                DB_VERSION.getId());
    }

    public static void createInstance() {
        // Only this overload stores the helper in the shared field, and the overloads that take a
        // name return a new helper without storing it.
        dbHelper = createInstance(DB_NAME);
    }

    public static DBAccessHelper createInstance(String dbName) {
        return createInstance(dbName, null);
    }

    public static DBAccessHelper createInstance(String dbName, SQLiteDatabase.CursorFactory cursorFactory) {
        //DBヘルパーのインスタンス作成
        return new DBAccessHelper(dbName, cursorFactory);
    }

    public static SQLiteDatabase beginTransaction() {
        SQLiteDatabase db = getWritableDatabaseStatic();
        // Any transaction already open on this connection is ended first, and since no success
        // mark is set on it, its changes are rolled back before the new transaction begins.
        if (db.inTransaction()) {
            db.endTransaction();
        }
        db.beginTransaction();
        return db;
    }

    //DBを読み込み用に開く
    public static SQLiteDatabase getReadableDatabaseStatic() {
        if (dbHelper == null) {
            dbHelper = createInstance(DB_NAME);
        }
        return dbHelper.getReadableDatabase();
    }

    //DBを書き込み用に開く
    private static SQLiteDatabase getWritableDatabaseStatic() {
        if (dbHelper == null) {
            dbHelper = createInstance(DB_NAME);
        }
        return dbHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //DBにCreateTableを実行する
        for (String sql : InitSQL.getCurrentSQL()) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //DBのUpgradeを実行する
        if (oldVersion < DBVersion.V_1.getId()) {
            //最新が適用されていないバージョンの場合、一度ドロップしてから
            for (String sql : InitSQL.getAllDrop()) {
                db.execSQL(sql);
            }
            onCreate(db);
        }

        // InitSQL decides from oldVersion which statements to return, and they run in list order.
        for (String sql : InitSQL.getUpdateSQL(oldVersion)) {
            db.execSQL(sql);
        }
    }

    public static void debugDB() {
    }


    private static void dbToMemory() {
    }

    /**
     * Logs a header of column names separated by ",\t", then one tab-separated line per row. It
     * stops when isLast is true, and writes only the header when the cursor has no rows.
     */
    private static void outputLog(Cursor c, String[] columns, String tag) {
        String logStr = "";
        for (String str : columns) {
            logStr += str + ",\t";
        }
        Log.d(tag, logStr);
        if (c.moveToFirst()) {
            while (c != null) {
                logStr = "";
                for (String str : columns) {
                    String cLog = c.getString(c.getColumnIndex(str));
                    logStr += cLog + "\t";
                }
                Log.d(tag, logStr);
                if (c.isLast()) {
                    break;
                } else {
                    c.moveToNext();
                }
            }
        }
    }

    /**
     * Builds "SELECT a, b FROM table" the same way as CommonDAO.createSelect, with the flag
     * putting a comma before every column except the first.
     */
    private static String createSelect(String[] selectColumn, String tableName) {
        boolean flg = true;
        String tmp = "SELECT ";
        for (String s : selectColumn) {
            if (flg) {
                tmp += s;
                flg = false;
            } else {
                tmp += ", " + s;
            }
        }
        tmp += " FROM " + tableName;
        return tmp;
    }

}
