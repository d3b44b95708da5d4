/*
 * Keeps the app's SQLite database with two tables, one for history entries and one for push
 * history entries. Static helpers create, insert into, update, delete from and drop those tables
 * on a database handle supplied by the caller. getInstance caches one helper, from which callers
 * obtain a database to pass to the static methods. onCreate builds both tables when the database
 * file is first created. Because the statements use CREATE TABLE IF NOT EXISTS, calling the create
 * helpers again later leaves existing tables as they are.
 */
package com.milenex.smarthologram.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.db.storage.PushHistoryStorage;
import com.milenex.smarthologram.utills.ConvertData;

import java.util.ArrayList;

public class SmartHologramDBHelper extends SQLiteOpenHelper {
    /**
     * 데이터베이스 이름
     */
    public static final String DATABASE_NAME = "smarthologram.db";
    /**
     * 데이터베이스 버전
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the first helper built by getInstance. Later calls return it and ignore the context
     * they pass.
     */
    private static SmartHologramDBHelper m_Instance = null;

    public SmartHologramDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static SmartHologramDBHelper getInstance(Context context)
    {
        if(m_Instance == null)
        {
            synchronized ( SmartHologramDBHelper.class ) {
                m_Instance = new SmartHologramDBHelper(context);
            }
        }
        return m_Instance;
    }

    /**
     * 히스토리 저장 테이블
     * @param db
     */
    public static void createHistoryTable(SQLiteDatabase db) {
        // SQLite assigns _id on insert, and it is the key the update and delete helpers match on.
        db.execSQL("CREATE TABLE IF NOT EXISTS history_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "code_type TEXT, "
                + "result_type TEXT, "
                + "image BOLB, "
                + "save_time TEXT, "
                + "save_contents TEXT "
                + ");"
        );
    }

    /**
     * 푸시 히스토리 저장 테이블
     * @param db
     */
    public static void createPushHistoryTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS push_history_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "description TEXT, "
                + "image BLOB, "
                + "save_time TEXT, "
                + "url TEXT "
                + ");"
        );
    }
    /**
     * 히스토리 데이터 입력
     * @param db
     * @param p_historyStorage
     */
    public static void insertHistoryTable(SQLiteDatabase db, HistoryStorage p_historyStorage) {
        ContentValues values = new ContentValues();
        values.put("code_type", String.valueOf(p_historyStorage.g_codeType));
        values.put("result_type", p_historyStorage.g_resultType );
        // The image column receives whatever ConvertData.convertbitmapToByteArray returns for
        // g_image, whereas the push table stores p_image as given.
        values.put("image", ConvertData.convertbitmapToByteArray(p_historyStorage.g_image));
        values.put("save_time", p_historyStorage.g_saveTime );
        values.put("save_contents", p_historyStorage.g_contents );

        db.insert("history_table", null, values);
    }

    /**
     * 푸시 히스토리 데이터 입력
     * @param db
     * @param p_pushhistoryStorage
     */
    public static void insertPushHistoryTable(SQLiteDatabase db, PushHistoryStorage p_pushhistoryStorage) {
        ContentValues values = new ContentValues();
        values.put("title", String.valueOf(p_pushhistoryStorage.p_title));
        values.put("description", p_pushhistoryStorage.p_description );
        values.put("image", p_pushhistoryStorage.p_image);
        values.put("save_time", p_pushhistoryStorage.p_time );
        values.put("url", p_pushhistoryStorage.p_url);
        db.insert("push_history_table", null, values);
    }
    /**
     * 히스토리 데이터 업데이트
     * @param db
     * @param p_historyStorage
     * @param contents
     * @param id
     */
    public static void updateHistoryTable(SQLiteDatabase db, HistoryStorage p_historyStorage,
                                          String contents, final int id) {
        ContentValues values = new ContentValues();
        values.put("save_contents", contents );

        // Only save_contents changes, in the row whose _id equals id. The id is written into the
        // where clause, so id 5 yields "_id=5", and no match leaves the table untouched.
        db.update("history_table", values,
                "_id=" + id,
                null);
    }

    /**
     * 히스토리 데이터 삭제
     * @param db
     * @param p_id
     */
    public static void deleteHistoryTable(SQLiteDatabase db, final int p_id) {
        db.delete("history_table",
                "_id=" + p_id,
                null);
    }

    /**
     * 푸시 히스토리 데이터 삭제
     * @param db
     * @param p_id
     */
    public static void deletePushHistoryTable(SQLiteDatabase db, final int p_id) {
        db.delete("push_history_table",
                "_id=" + p_id,
                null);
    }

    /**
     * 히스토리 데이터 모두 삭제
     * @param db
     * @param p_arr
     */
    public static void deleteAllHistoryTable(SQLiteDatabase db, ArrayList<HistoryStorage> p_arr) {
        // Creating the table first, with IF NOT EXISTS, lets the drop succeed even when the table
        // is absent. Afterwards the table is gone until createHistoryTable runs again.
        createHistoryTable(db);
        db.execSQL("drop table history_table");
    }

    public static void deleteAllPushHistoryTable(SQLiteDatabase db, ArrayList<PushHistoryStorage> p_arr) {
        // Same create-then-drop sequence as deleteAllHistoryTable, applied to the push table.
        createPushHistoryTable(db);
        db.execSQL("drop table push_history_table");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createHistoryTable(db);
        createPushHistoryTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
