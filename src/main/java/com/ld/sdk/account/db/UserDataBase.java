/*
 * Stores each user's Session as Gson JSON in one SQLite table keyed by user name, through one
 * helper bound to the application context. saveSession replaces any row with the same name,
 * getSessionByUserName parses a row back, and deleteSession removes it. onCreate creates the table
 * at schema version 1.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;

/** The sessions saved on the device, one per user name (for signing in again). */
public class UserDataBase extends SQLiteOpenHelper {
    private static UserDataBase instance;
    private final Context appContext;
    private final Gson gson = new Gson();

    private UserDataBase(Context context) {
        super(context, "ld_user.db", null, 1);
        this.appContext = context;
    }

    public static synchronized UserDataBase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The helper holds the application context rather than the caller's, so it does not keep
        // an Activity alive; it is rebuilt only when that context differs.
        if (instance == null || instance.appContext != app) {
            instance = new UserDataBase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE session (userName TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveSession(Session session) {
        ContentValues values = new ContentValues();
        values.put("userName", session.userName);
        values.put("data", gson.toJson(session));
        // With userName as primary key, CONFLICT_REPLACE overwrites an earlier session of the same
        // name, leaving one row per user.
        getWritableDatabase().insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved session, or null. */
    public Session getSessionByUserName(String userName) {
        // The name is bound as a query argument, and try-with-resources closes the cursor after
        // reading.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM session WHERE userName = ?", new String[]{userName})) {
            // moveToFirst is false when no row matches, which yields null.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), Session.class) : null;
        }
    }

    public void deleteSession(String userName) {
        getWritableDatabase().delete("session", "userName = ?", new String[]{userName});
    }
}
