/*
 * Takes the intent that the launch produces into MainActivity, signs in on the LD screen it opens,
 * and follows the login check into the game container. EgretNativeAndroid.last and the WebView
 * shadow show what the game was given. openGameToSignIn keeps the controller and activity in
 * fields so later lifecycle calls and view lookups reach the same instance. setUp clears
 * EgretNativeAndroid.last so an engine left over from an earlier test cannot satisfy a wait or the
 * null check. Setting webVer before the activity is built makes the game run in a WebView, and
 * what the SDK sent to the server is read back through ChannelService.
 */
package com.qualevel.game;

import static com.qualevel.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.ui.dlg.PayBaseDialog;
import com.qualevel.game.sdk.SdkParams;
import com.selvidor.hcpolymerizationsdk.HcTestSupport;
import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.ChannelService;

/** The normal start: channel SDK sign-in, the game's login check, then the game container. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Set by openGameToSignIn; the lifecycle checks drive pause and resume through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.setUp();
        EgretNativeAndroid.last = null;
    }

    /** Launches, opens the game and waits for the SDK's sign-in screen. */
    private Intent openGameToSignIn(boolean web) throws Exception {
        launch(true);
        Intent intent = nextStarted();
        if (web) {
            // Set before setup() creates MainActivity, so the activity sees it while building its
            // game view.
            SdkParams.Companion.getInstance().setWebVer(99);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // MainActivity opens the LD LoginActivity on start, and its intent is returned so signIn
        // can build that screen.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /** Signs in with a new name on the sign-in screen; returns the name. */
    static String signIn(Intent login) {
        return HcTestSupport.ldSignIn(login);
    }

    @Test
    public void signInPassesLoginCheckAndStartsEngine() throws Exception {
        String name = signIn(openGameToSignIn(false));
        // Waits until an engine exists and has also been given a URL, not merely until one has
        // been constructed.
        EgretNativeAndroid engine = await(() -> EgretNativeAndroid.last != null && EgretNativeAndroid.last.url != null ? EgretNativeAndroid.last : null);
        // a name the LD service did not know is signed up at this first sign-in
        assertEquals(name, LdAccountMgr.getInstance().getCurSession().userName);
        assertEquals("http://127.0.0.1:18765/game/index.html", engine.url);
        // The engine's root layout is placed as the first child of the activity's content view.
        assertSame(engine.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Acts as the game asking to start; the latest entry in sent is the answer, as a command
        // name plus a JSON payload.
        engine.callFromGame("startGame", "");
        String[] sent = engine.sent.get(engine.sent.size() - 1);
        assertEquals("startGame", sent[0]);
        // thirdParams is a JSON string nested inside the payload, so it has to be parsed a second
        // time.
        JSONObject thirdParams = JSONObject.parseObject(JSONObject.parseObject(sent[1]).getString("thirdParams"));
        assertEquals(0, thirdParams.getIntValue("code"));

        // lifecycle: the SDK shows its float entry on resume and takes it away on pause
        controller.pause().resume();
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("ld_float_entry"));
        controller.pause();
        assertNull(activity.getWindow().getDecorView().findViewWithTag("ld_float_entry"));
    }

    @Test
    public void webViewGameBridgesCommandsToTheSdk() throws Exception {
        signIn(openGameToSignIn(true));
        // Returns null until the content's first child is a WebView, which keeps await polling.
        WebView web = await(() -> {
            Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            return view instanceof WebView ? (WebView) view : null;
        });
        assertEquals("http://127.0.0.1:18765/game/index.html", shadowOf(web).getLastLoadedUrl());
        // a certificate that fails its check: the load is cancelled whichever button is pressed
        boolean[] proceeded = {false};
        // Only proceed is overridden, so the flag shows whether the client let the load continue
        // after the certificate error.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1/"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handler before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
        // jsbind is the name the page uses to reach AndroidToJs, and the test calls it as the game
        // would.
        MainActivity.AndroidToJs js = (MainActivity.AndroidToJs) shadowOf(web).getJavascriptInterface("jsbind");

        js.startGame();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The script reads javascript:startGame('<data>'), so removing the prefix and the last two
        // characters (the quote and bracket) leaves the Base64 data.
        String data = script.substring("javascript:startGame('".length(), script.length() - 2);
        JSONObject json = JSONObject.parseObject(new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals("1.2", json.getString("version"));
        // This uid links the role upload and the order below to this sign-in.
        String uid = JSONObject.parseObject(json.getString("thirdParams")).getString("uid");

        js.report2Third("{\"dataType\":4,\"serverID\":\"s1\",\"serverName\":\"One\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":7}");
        // The server keeps the reported role under the signed-in uid, and await returns its stored
        // fields.
        Map<String, String> role = await(() -> ChannelService.role(uid));
        assertEquals("roleLevel ", role.get("type"));
        assertEquals("Hero", JSONObject.parseObject(role.get("data")).getString("roleName"));

        // nanoTime keeps this cpOrderId unique, so the search below cannot match an order from an
        // earlier test.
        String cpOrderId = "cp" + System.nanoTime();
        js.pei("{\"itemId\":\"2\",\"cpOrderId\":\"" + cpOrderId + "\",\"userId\":\"u1\","
                + "\"characterInfo\":{\"characterName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\"}}");
        Map<String, String> order = await(() -> {
            for (Map<String, String> o : ChannelService.orders().values()) {
                if (cpOrderId.equals(o.get("cp_order_id"))) {
                    return o;
                }
            }
            return null;
        });
        // The order is charged to the signed-in uid, not to the userId u1 given in the call.
        assertEquals(uid, order.get("accid"));
        // Waits until the latest dialog is the SDK's payment dialog.
        Dialog pay = await(() -> ShadowDialog.getLatestDialog() instanceof PayBaseDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(pay.isShowing());

        // refresh signs out of LD (the game is not told) and asks for a sign-in again
        js.refresh();
        // The LD session is cleared right away, and the sign-in screen is the next activity
        // started.
        assertNull(LdAccountMgr.getInstance().getCurSession());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedLoginCheckShowsAlertAndNoGame() throws Exception {
        openGameToSignIn(false);
        // the channel SDK reports a session its server never issued
        SDKManager.getInstance().getSDKParameter().getSdkCallBack().loginSuccess("hc1", "someone", "not-issued");
        // The server rejects the token it never issued, so the check fails and the alert appears.
        AlertDialog dialog = latestDialog();
        assertEquals("login check failed", message(dialog));
        // The engine is never created once the check fails.
        assertNull(EgretNativeAndroid.last);
    }
}
