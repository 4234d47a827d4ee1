package com.qualevel.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.qualevel.game.sdk.SdkParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import stubs.server.StubServer;

/** Shared steps of the game app's tests: the stand-in server, the launch, waiting on the main looper. */
final class GameTestSupport {
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private GameTestSupport() {
    }

    static void setUp() throws Exception {
        StubServer.start();
        SdkParams.Companion.getInstance().setGlobalTestMode(0);
    }

    /** Idles the main looper until the supplier gives a value (not null, not false); about 10 s at most. */
    static <T> T await(Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The game folder under the preload path for the settings' game URL. */
    static File gameDir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "preload/http/127.0.0.1#0A18765/game");
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts LaunchActivity; with the permissions granted it goes straight on to unpack and update. */
    static ActivityController<LaunchActivity> launch(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** The next activity of this app that was opened, waiting for it (null if none came). */
    static Intent nextStarted() throws InterruptedException {
        return await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    return i;
                }
            }
            return null;
        });
    }

    /** The activity of this app opened since the last look, without waiting. */
    static Intent startedNow() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Launches and opens the game's MainActivity the way the launch asks for it. */
    static ActivityController<MainActivity> openGame() throws InterruptedException {
        launch(true);
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    static AlertDialog latestDialog() throws InterruptedException {
        return await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
