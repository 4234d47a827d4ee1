/*
 * Base class for the SDK tests. It starts StubServer once per class and, before each test, resets
 * by reflection the static fields that hold SDK state, so init and sign-in begin fresh. await
 * polls a condition while idling the main looper. Recorder stores SDKCallBack calls as strings
 * that has and get search by prefix. init, signIn and ldSignIn combine these into the common
 * flows, and ldSignIn finds the LD screen's views by resource name.
 */
package com.selvidor.hcpolymerizationsdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.os.Looper;
import android.provider.Settings;

import com.ld.sdk.LoginActivity;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKCallBack;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.ToastUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server, clears the SDK singletons between tests, waits for answers. */
public abstract class HcTestSupport {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Clearing these statics drops what an earlier test's init, preferences or toast left behind,
     * so each test's init starts from nothing.
     */
    @Before
    public void resetSdk() throws Exception {
        set(SDKHelper.class, "isOnCreate", false);
        set(SDKHelper.class, "mSDKApi", null);
        set(SDKManager.class, "instance", null);
        set(PreferenceUtil.class, "preferenceUtil", null);
        set(ToastUtil.class, "toast", null);
        // a device has an android id; Robolectric's settings start without one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1d0a2b3c4d5e6f");
    }

    /**
     * Works only on static fields, since set gets null for the instance; setAccessible opens
     * private ones.
     */
    static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper until the condition holds (at most ~10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms bound the wait at about 10 s, and a condition that already
        // holds ends the loop before any idle.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle and check after the loop lets a condition that became true during the final
        // sleep still pass; otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Records every SDKCallBack call as "name:arg1,arg2". */
    static class Recorder implements SDKCallBack {
        /**
         * Copy-on-write so that callbacks and await's condition can use the list from different
         * threads.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        /**
         * Prefix matching lets "login" match either loginSuccess or loginFailed.
         */
        boolean has(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        String get(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            return null;
        }

        public void initSuccess() { calls.add("initSuccess"); }
        public void initFailed(int code, String msg) { calls.add("initFailed:" + code + "," + msg); }
        public void loginSuccess(String uid, String username, String extra) { calls.add("loginSuccess:" + uid + "," + username + "," + extra); }
        public void loginFailed(int code, String msg) { calls.add("loginFailed:" + code + "," + msg); }
        public void gameAccountSuccess() { calls.add("gameAccountSuccess"); }
        public void gameAccountFailed(int code, String msg) { calls.add("gameAccountFailed:" + code + "," + msg); }
        public void logoutSuccess() { calls.add("logoutSuccess"); }
        public void logoutFailed(int code, String msg) { calls.add("logoutFailed:" + code + "," + msg); }
        public void paySuccess(String code) { calls.add("paySuccess:" + code); }
        public void payFailed(int code, String msg) { calls.add("payFailed:" + code + "," + msg); }
        public void exit() { calls.add("exit"); }
    }

    /**
     * Signs in through the SDK: login() opens the LD sign-in screen, where a new name
     * signs in. Returns the loginSuccess arguments (uid, username, token).
     */
    static String[] signIn(Activity activity, Recorder recorder) throws InterruptedException {
        SDKHelper.login();
        ldSignIn(activity);
        await(() -> recorder.has("login"));
        // Only a success is returned; a failure fails the test with every recorded call as the
        // message.
        String result = recorder.get("loginSuccess:");
        assertNotNull(recorder.calls.toString(), result);
        // For example, "loginSuccess:42,hc1,t" gives {"42", "hc1", "t"}.
        return result.substring("loginSuccess:".length()).split(",");
    }

    /** Signs in with a new name on the LD sign-in screen the activity has just opened. */
    static void ldSignIn(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each sign-in screen is used
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ldSignIn(intent);
    }

    /** Signs in with a new name on the LD sign-in screen that the intent opens; returns the name. */
    public static String ldSignIn(Intent intent) {
        // nanoTime gives a name the LD service has not seen, so this sign-in also registers it.
        String name = "hc" + System.nanoTime();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(id(login, "login_account_et"))).setText(name);
        ((EditText) login.findViewById(id(login, "login_password_et"))).setText("secret123");
        login.findViewById(id(login, "login_btn")).performClick();
        return name;
    }

    static int id(Activity activity, String name) {
        // Looks up an id by name in the activity's package, and getIdentifier returns 0 when there
        // is no such id.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** init, waiting for its answer. */
    static Recorder init(Activity activity) throws InterruptedException {
        Recorder recorder = new Recorder();
        SDKHelper.init(activity, recorder);
        // "init" matches both initSuccess and initFailed, so the wait ends on either outcome and
        // the caller checks which one came.
        await(() -> recorder.has("init"));
        return recorder;
    }
}
