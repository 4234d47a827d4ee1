package com.ld.sdk.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.listener.LoginCallback;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/** Starts the stand-in, gives each test a fresh LdAccountMgr and waits for answers on the main looper. */
public final class LdTestSupport {
    private LdTestSupport() {
    }

    /** A fresh manager (as after an app start), not initialised. */
    public static LdAccountMgr freshMgr() throws Exception {
        Field field = LdAccountMgr.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return LdAccountMgr.getInstance();
    }

    /** A fresh manager, initialised against the stand-in. */
    public static LdAccountMgr initMgr() throws Exception {
        StubServer.start();
        LdAccountMgr mgr = freshMgr();
        AtomicReference<String> result = new AtomicReference<>();
        mgr.init(RuntimeEnvironment.getApplication(), new InitCallBack() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String msg) {
                result.set(msg);
            }
        });
        await(result);
        return mgr;
    }

    /** Signs in with a new name (its first sign-in makes the account); returns the user name. */
    public static String signUp(LdAccountMgr mgr) {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        AtomicReference<String> result = new AtomicReference<>();
        mgr.login(name, "pw", login(result));
        await(result);
        assertNotNull(mgr.getCurSession());
        return name;
    }

    /** Records "ok:userId:token:userName" or "fail:msg". */
    public static LoginCallback login(AtomicReference<String> result) {
        return new LoginCallback() {
            @Override
            public void success(String userId, String token, String userName) {
                result.set("ok:" + userId + ":" + token + ":" + userName);
            }

            @Override
            public void fail(String msg) {
                result.set("fail:" + msg);
            }
        };
    }

    /** Idles the main looper until ref is set (at most 10 s) and returns it. */
    public static <T> T await(AtomicReference<T> ref) {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }
}
