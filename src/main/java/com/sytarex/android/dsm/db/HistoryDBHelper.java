/*
 * Wraps DateBaseHelper in a process-wide singleton and provides row counting and PushMsg storage
 * on top of it. getInstance builds the single instance on its first call, and every method then
 * opens the database through that helper. The isHas… overloads build a one- or two-column equality
 * filter and pass it to getRecordCount, which returns how many rows match. setPushMsg inserts a
 * PushInfo's name, time, title and content, updateMsg rewrites rows by title, and
 * getAllMsgWithName reads rows back by name into PushInfo objects.
 */
package com.sytarex.android.dsm.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytarex.android.dsm.ui.mode.PushInfo;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryDBHelper {
    private static HistoryDBHelper instance;
    private DateBaseHelper mDataBaseHelper;
    private static Context mContext;
    private String TAG = getClass().getCanonicalName();

    private HistoryDBHelper(Context context) {
        mDataBaseHelper = new DateBaseHelper(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static HistoryDBHelper getInstance(Context context){
        if(instance == null){
            mContext = context;
            instance = new HistoryDBHelper(context);
        }
        return instance;
    }

    /**
     * Opening the database here may run DateBaseHelper.onCreate on first use, so this also creates
     * the schema.
     */
    public int getVersion(){
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        return db.getVersion();
    }

    /**
     * 查询记录数。
     *
     * @param strTableName 表名。
     * @param selection    查询条件字段
     * @param strWhere     查询条件字段值
     * @return 满足条件的记录数
     */
    @SuppressLint("NewApi")
    private int getRecordCount(String strTableName, String selection, String strWhere[]) {
        int iCount = 0;
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        // Table and column names are joined into the SQL text directly; only the strWhere values
        // are bound as parameters.
        String sql = "SELECT count(*) FROM " + strTableName;
        if (!StringUtils.isEmptyOrNull(selection))
            sql += " WHERE " + selection;
        Cursor cursor = db.rawQuery(sql, strWhere);

        // count(*) always yields exactly one row, so one moveToNext positions the cursor on it.
        cursor.moveToNext();
        iCount = cursor.getInt(0);
        cursor.close();
        return iCount;
    }

    public int isHasByTel(String strTableName, String rightName, String strPhone) {
        // For example, isHasByTel("T", "tel", "123") runs "SELECT count(*) FROM T WHERE tel=? "
        // with 123 bound to the placeholder.
        String selection = rightName + "=? ";
        String strWhere[] = new String[]{strPhone};
        return getRecordCount(strTableName, selection, strWhere);
    }

    public int isHasByID(String strTableName, String rightName, int iPid) {
        String selection = rightName + "=? ";
        // The int id is turned into text because rawQuery binds only String arguments.
        String strWhere[] = new String[]{String.valueOf(iPid)};
        return getRecordCount(strTableName, selection, strWhere);
    }

    public int isHasByID(String strTableName, String rightName, String iPid) {
        String selection = rightName + "=? ";
        String strWhere[] = new String[]{iPid};
        return getRecordCount(strTableName, selection, strWhere);
    }

    public int isHasByID(String strTableName, String rightName1, long iUid, String rightName2, long iTid) {
        // Both conditions must hold, so a row counts only when both columns match their values.
        String selection = rightName1 + "=? and " + rightName2 + "=?";
        String strWhere[] = new String[]{String.valueOf(iUid), String.valueOf(iTid)};
        return getRecordCount(strTableName, selection, strWhere);
    }

    /**
     * 往PushMsg表中添加一行
     *
     * @param pushMsg 推送消息
     */
    public void setPushMsg(PushInfo pushMsg) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", pushMsg.Name);
        cv.put("time", pushMsg.Time);
        cv.put("title", pushMsg.Title);
        cv.put("content", pushMsg.Content);
        // The column names here must match those read back in getAllMsgWithName.
        db.insert("PushMsg", null, cv);
        LogUtils.i(TAG, "往(PushMsg)表中新增一条记录");
    }

    /**
     * 按标题更新PushMsg表中的记录
     *
     * @param pushMsg 推送消息
     */
    public void updateMsg(PushInfo pushMsg) {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", pushMsg.Name);
        cv.put("time", pushMsg.Time);
        cv.put("title", pushMsg.Title);
        cv.put("content", pushMsg.Content);
        // Every row whose title equals pushMsg.Title is overwritten, so rows sharing a title all
        // end up identical.
        db.update("PushMsg", cv, "title = ?", new String[]{pushMsg.Title});
        LogUtils.i(TAG, "更新(PushMsg)表一条记录");
    }

    /**
     * 查询指定名称的所有推送消息
     *
     * @return 消息列表，游标为空时返回null
     */
    public List<PushInfo> getAllMsgWithName(String strName) {
        String sql;
        List<PushInfo> lst = new ArrayList<>();
        PushInfo pushInfo;
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        sql = "SELECT * FROM " + "PushMsg" + " WHERE name =? ";
        // String.valueOf turns a null name into the text "null", so a null argument matches only
        // rows whose name is that literal.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(strName)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pushInfo = new PushInfo();
                // Columns are looked up by name, so the read does not depend on their order in the
                // table.
                pushInfo.Name = cursor.getString(cursor.getColumnIndex("name"));
                pushInfo.Time = cursor.getString(cursor.getColumnIndex("time"));
                pushInfo.Title = cursor.getString(cursor.getColumnIndex("title"));
                pushInfo.Content = cursor.getString(cursor.getColumnIndex("content"));
                LogUtils.i(TAG, "获取(PushMsg)表一条记录");
                lst.add(pushInfo);
            }
            cursor.close();
            return lst;
        }
        return null;
    }
}
