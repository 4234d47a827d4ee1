/*
 * Keeps the device's account list as a JSON array in one file in the app's files directory, read
 * and rewritten whole on each change. getUsers parses it, saveUser and deleteUser drop entries
 * with the given user name and write the list back, and deleteUser also removes that name's
 * session from UserDataBase. The public methods synchronize on the single instance, so a
 * read-modify-write in this process cannot interleave with another.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device (a JSON file in the app's files), the one used last first.
 */
public class AccountFileSystem {
    private static final String FILE_NAME = "ld_accounts.json";
    private static AccountFileSystem instance;
    private final Gson gson = new Gson();

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    public synchronized List<PublicUserInfo> getUsers(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PublicUserInfo objects rather than maps.
                List<PublicUserInfo> users = gson.fromJson(reader, new TypeToken<List<PublicUserInfo>>() { }.getType());
                if (users != null) {
                    return users;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** Saves the account as the one used last. */
    public synchronized void saveUser(Context context, PublicUserInfo user) {
        List<PublicUserInfo> users = getUsers(context);
        // Removing before inserting keeps one entry per name; inserting at 0 puts the latest
        // first, e.g. [a, b, c] saving b gives [b, a, c].
        remove(users, user.username);
        users.add(0, user);
        write(context, users);
    }

    /** Forgets the account and its saved session. */
    public synchronized void deleteUser(Context context, String username) {
        List<PublicUserInfo> users = getUsers(context);
        remove(users, username);
        write(context, users);
        UserDataBase.getInstance(context).deleteSession(username);
    }

    private static void remove(List<PublicUserInfo> users, String username) {
        // Walking backwards keeps the indexes still to visit valid as entries are removed; entries
        // with a null username are never removed.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).username != null && users.get(i).username.equals(username)) {
                users.remove(i);
            }
        }
    }

    /**
     * FileOutputStream truncates the file before the new list is written; a failure is only
     * printed and the caller is not told.
     */
    private void write(Context context, List<PublicUserInfo> users) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)), StandardCharsets.UTF_8)) {
            gson.toJson(users, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
