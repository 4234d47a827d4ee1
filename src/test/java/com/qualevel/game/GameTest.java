/*
 * Tests MainActivity as the game container in test mode 4 and the commands the game sends through
 * EgretNativeAndroid. setUp prepares GameTestSupport, sets test mode 4 and opens the game, keeping
 * the last engine created; tearDown puts the mode back to 0 on the SdkParams instance, which is
 * reached through a static getInstance. Commands are played with engine.callFromGame, and the
 * app's answers are read back from engine.sent, where each entry pairs a message name with its
 * JSON text.
 */
package com.qualevel.game;

import static com.qualevel.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.qualevel.game.sdk.SdkParams;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The game container in review mode (test mode 4, no sign-in) and the game's commands from the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.setUp();
        SdkParams.Companion.getInstance().setGlobalTestMode(4);
        activity = openGame().get();
        engine = EgretNativeAndroid.last;
    }

    @After
    public void tearDown() {
        SdkParams.Companion.getInstance().setGlobalTestMode(0);
    }

    private JSONObject sent(String name) {
        // Scans from the end so the newest message with that name wins when a command was answered
        // more than once; returns null when none was sent.
        for (int i = engine.sent.size() - 1; i >= 0; i--) {
            if (engine.sent.get(i)[0].equals(name)) {
                return JSONObject.parseObject(engine.sent.get(i)[1]);
            }
        }
        return null;
    }

    @Test
    public void reviewModeStartsEngineWithoutSignIn() {
        assertNotNull(engine.url);
        // Preloaded resources are expected under the app's files directory, in preload/.
        assertEquals(activity.getFilesDir() + "/preload/", engine.config.preloadPath);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's root layout is the first child of the activity's content view.
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        // splash, mask and progress over the game until it asks changeView
        assertEquals(3, engine.getRootFrameLayout().getChildCount());
        // No activity was started, so no sign-in screen opened.
        assertNull(startedNow());
        assertTrue(engine.callFromGame("changeView", ""));
        // The splash removal runs on the main looper, so the looper is idled before the children
        // are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, engine.getRootFrameLayout().getChildCount());
    }

    @Test
    public void startGameSendsSettingsVersionAndJson() {
        engine.callFromGame("startGame", "");
        JSONObject json = sent("startGame");
        assertEquals("com.qualevel.game", json.getString("packageName"));
        assertEquals("en", json.getString("language"));
        assertEquals("http://127.0.0.1:18765", json.getString("loginServer"));
        assertEquals("local", json.getString("loginKey"));
        assertEquals("1.2", json.getString("version"));
        assertEquals("/image/logo_1.png", json.getJSONObject("versionConfig").getString("/image/logo.png"));
        JSONObject jsonMap = json.getJSONObject("jsonB64Map");
        assertEquals("{\"hello\":\"Hello\"}", jsonMap.getString("en_json"));
        assertTrue(jsonMap.containsKey("item_json"));
        assertEquals("ppgame", json.getString("thirdChannel"));
        assertTrue(json.getString("clientParams").contains("supportLang"));
        // test mode 2 hands the game the test login server
        SdkParams.Companion.getInstance().setGlobalTestMode(2);
        engine.callFromGame("startGame", "");
        assertEquals("http://127.0.0.1:18765", sent("startGame").getString("loginServer"));
    }

    @Test
    public void reviewModeWebVersionShowsTheWebView() throws Exception {
        launch(true);
        Intent intent = nextStarted();
        // The web version is set after launch but before MainActivity is built, and the built
        // activity shows a WebView instead of the engine.
        SdkParams.Companion.getInstance().setWebVer(99);
        MainActivity web = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
    }

    @Test
    public void commandsAnswerTheGame() {
        engine.callFromGame("startTsGame", "");
        assertEquals("/image/ts_logo_1.png", sent("startTsGame").getJSONObject("versionConfig").getString("/image/ts_logo.png"));

        // loadJson takes comma-separated file names and answers once, keying each file's text by
        // its name with the dot turned into an underscore: item.json becomes item_json.
        engine.callFromGame("loadJson", "item.json,en.json");
        JSONObject loaded = sent("loadJsonCallBack");
        assertEquals("{\"items\":[{\"id\":1,\"name\":\"Sword\"}]}", loaded.getString("item_json"));
        assertEquals("{\"hello\":\"Hello\"}", loaded.getString("en_json"));

        // labelCopy puts its argument on the clipboard as the primary clip.
        engine.callFromGame("labelCopy", "CODE-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        engine.callFromGame("openURL", "http://127.0.0.1:18765/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18765/news", view.getDataString());
    }

    @Test
    public void changeLanguageKeepsItAndRestarts() throws Exception {
        engine.callFromGame("changeLanguage", "zh");
        // changeLanguage restarts at LaunchActivity with FLAG_ACTIVITY_CLEAR_TASK, and the next
        // startGame reports the new language.
        Intent restart = nextStarted();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        engine.callFromGame("startGame", "");
        assertEquals("zh", sent("startGame").getString("language"));
    }

    @Test
    public void checkNativeVerAlertsWhenServerIsNewer() throws Exception {
        // With the local resource.version set to 1, checkNativeVer shows the upgrade alert.
        write(new File(gameDir(), "resource.version"), "1");
        engine.callFromGame("checkNativeVer", "");
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.client_need_upgrade), message(dialog));
    }

    @Test
    public void backPressAsksBeforeQuitting() throws Exception {
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.confirm_quit_game), message(dialog));
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
