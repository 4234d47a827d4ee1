/*
 * Checks that YLUser and YLPay forward each call to the component classes named in manifest
 * meta-data under YL_USER and YL_PAY, and forward nothing when none is named. The test components
 * log into the static calls list, which setUp clears. configure writes the meta-data after
 * ComponentFactory.init, so the test passes only if components are looked up at YLUser.init and
 * YLPay.init or later.
 */
package com.valbelor.pay.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.valbelor.pay.virtual.components.YLPay;
import com.valbelor.pay.virtual.components.YLUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YLComponentsTest {

    /**
     * Static because the library builds the components from their class names; the test never
     * holds an instance, so this list is its only view of the calls.
     */
    static final List<Object> calls = new ArrayList<>();

    /** A channel's user component, as a caller of the library would write one. */
    public static class User implements IUser {
        @Override public boolean isSupportMethod(String methodName) {
            calls.add("isSupportMethod " + methodName);
            // Only "exit" is supported, so the component's exit can be reached.
            return "exit".equals(methodName);
        }
        @Override public void login() { calls.add("login"); }
        @Override public void gameAccount(String data) { calls.add("gameAccount " + data); }
        @Override public void logout() { calls.add("logout"); }
        @Override public void exit() { calls.add("exit"); }
    }

    public static class Pay implements IPay {
        @Override public void pay(PayParams data) { calls.add(data); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        calls.clear();
        ComponentFactory.getInstance().init(app);
    }

    /** Names the component in the app's manifest meta-data. */
    private void configure(String key, Class<?> component) {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // A fresh application may have no meta-data bundle; one is made so putString does not
        // throw.
        if (info.metaData == null) info.metaData = new Bundle();
        // getName gives the binary name of a nested class, such as
        // "com.valbelor.pay.virtual.YLComponentsTest$User", the name the factory must load.
        info.metaData.putString(key, component.getName());
    }

    @Test
    public void configuredComponentsReceiveEachCall() {
        configure("YL_USER", User.class);
        configure("YL_PAY", Pay.class);
        YLUser user = YLUser.getInstance();
        user.init();
        user.login();
        user.gameAccount("{\"roleId\":\"7\"}");
        user.logout();
        user.exit();
        assertTrue(user.isSupportMethod("exit"));
        // YLUser.exit asks isSupportMethod("exit") before calling exit, hence that pair; the last
        // entry comes from the direct check above.
        assertEquals(Arrays.asList("login", "gameAccount {\"roleId\":\"7\"}", "logout",
                "isSupportMethod exit", "exit", "isSupportMethod exit"), calls);

        calls.clear();
        YLPay pay = YLPay.getInstance();
        pay.init();
        assertTrue(pay.hasThirdPay());
        PayParams params = new PayParams();
        pay.pay(params);
        assertEquals(Arrays.asList(params), calls);
    }

    @Test
    public void unconfiguredComponentsAreAbsentAndGetNothing() {
        YLUser user = YLUser.getInstance();
        user.init();
        // With no component named, nothing reaches a test class: calls stays empty even for
        // isSupportMethod, which would otherwise log.
        assertFalse(user.hasThirdUser());
        assertFalse(user.isSupportMethod("exit"));
        user.login();
        user.gameAccount("{}");
        user.logout();
        user.exit();

        YLPay pay = YLPay.getInstance();
        pay.init();
        assertFalse(pay.hasThirdPay());
        pay.pay(new PayParams());
        assertTrue(calls.isEmpty());
    }
}
