/*
 * Creates the app's SQLite database, dsm.db at version 1, by running the create.sql asset one
 * statement at a time when Android first needs it. The constructor keeps the Context so onCreate
 * can reach the assets, and onUpgrade drops HistoryRecord and replays the same script.
 */
package com.sytarex.android.dsm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytarex.android.dsm.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DateBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dsm.db";
    private static final String SQL_SCRIPT_NAME = "create.sql";
    private static final int DATABASE_VERSION = 1;
    private Context mContext;
    private String TAG = getClass().getCanonicalName();

    public DateBaseHelper(Context context) {
        // Android calls onCreate only when no dsm.db exists yet, and onUpgrade when the stored
        // version is below DATABASE_VERSION.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.e(TAG, "############# 创建数据库,只能一次 ################3");
        BufferedReader reader = null;
        String sql = "";
        try {
            // The script is decoded as UTF-8 from the app's assets.
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(SQL_SCRIPT_NAME), "UTF-8"));
            String line = "";
            // 逐行拼接脚本，遇到分号时执行一条语句
            while ((line = reader.readLine()) != null) {
                sql += line;
                // Lines are joined with no separator until one contains a semicolon, then the
                // collected text runs as one statement; text after the last such line is never
                // run.
                if (line.contains(";")) {
                    db.execSQL(sql);
                    sql = "";
                }
            }
        } catch (IOException e) {
            // A read error is only logged, so statements already executed stay applied and later
            // ones are skipped.
            LogUtils.e(TAG, "创建数据库异常：" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "关闭数据库异常：" + e.getMessage());
                }
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only HistoryRecord is dropped before the script runs again, so other tables must be
        // created in create.sql in a way that tolerates existing tables.
        if (oldVersion != DATABASE_VERSION) {
            // Kills the table and existing data
            db.execSQL("DROP TABLE IF EXISTS HistoryRecord");

            // Recreates the database
            onCreate(db);
        }
    }

}
