/*
 * Stores per-account log records in a local SQLite table so they can be read back for the
 * signed-in user in the order they were written. insertLog tags each row with the account id from
 * the stored user info, and queryAll filters on that account id and parses each stored message as
 * JSON. Each insert, delete or query method closes the SQLiteDatabase it is given, so callers pass
 * a freshly opened database for every call.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.util.GsonUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvenDBHelper extends SQLiteOpenHelper {

    //表名
    private String tableName = "T_EVENLOG";

    public EvenDBHelper(Context context) {
        // Database file name and schema version 1; opening an existing file with a higher version
        // number makes SQLiteOpenHelper call onUpgrade.
        super(context, "evenLog.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id gives rows an increasing key that queryAll sorts on; the message
        // column is spelled logMSg, and the insert and query code must use that exact name.
        db.execSQL("CREATE TABLE " + tableName + "(id integer primary key autoincrement,logId varchar(50),accId varchar(50),logMSg varchar(50))");
    }

    /**
     * 插入数据
     *
     * @param logId
     * @param logMsg
     */
    public void insertLog(SQLiteDatabase db, String logId, String logMsg) {
        // Without stored user info there is no account id to tag the row with, so nothing is
        // written.
        if (PreferenceUtil.getInstance().getUserInfo() == null) return;
        ContentValues values = new ContentValues();
        values.put("logId", logId);
        values.put("accId", PreferenceUtil.getInstance().getUserInfo().getAccid());
        values.put("logMSg", logMsg);
        db.insert(tableName, null, values);
        Log.e("SQLiteDatabase:添加logid：", logId);
        db.close();
    }

    /**
     * 根据Id删除
     *
     * @param logId
     */
    public void deleteByLogId(SQLiteDatabase db, String logId) {
        // Removes every row with a matching logId, whatever account it belongs to.
        db.delete(tableName, " logId = ?", new String[]{logId});
        Log.e("SQLiteDatabase:删除logid：", logId);
        db.close();
    }

    /**
     * 删除全部
     */
    public void deleteTable(SQLiteDatabase db) {
        // A null where clause deletes all rows for every account.
        db.delete(tableName, null, null);
        db.close();
    }

    /**
     * 查询该用户所有
     *
     * @return
     */
    public List queryAll(SQLiteDatabase db, String accId) {
        // Because id only grows, ascending id returns the oldest rows first.
        Cursor cursor = db.query(tableName, null, "accId = ?", new String[]{accId}, null, null, "id ASC");
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            HashMap map = new HashMap();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String logId = cursor.getString(cursor.getColumnIndex("logId"));
            String logMsg = cursor.getString(cursor.getColumnIndex("logMSg"));
            map.put("logId", logId);
            map.put("logMSG", logMsg);
            // The list holds whatever GsonUtil.json2Bean returns for each stored message, not the
            // raw message strings.
            list.add(GsonUtil.json2Bean(logMsg, Object.class));
        }
        Log.e("SQLiteDatabase:查询出：", accId + "（" + list.size() + "）");
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
