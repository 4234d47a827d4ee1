/*
 * Drives DemoActivity's buttons from start to finish against StubServer. Creating the activity
 * runs init and opens the LD sign-in, and after sign-in the demo uploads its role. Each later
 * button is judged by what reaches ChannelService or by which activity it opens. The user read
 * after sign-in supplies the accid that role and order lookups use.
 */
package com.selvidor.hcpolymerizationsdk;

import android.content.Intent;

import com.ld.sdk.LoginActivity;
import com.selvidor.hcpolymerizationsdk.demo.DemoActivity;
import com.selvidor.hcpolymerizationsdk.haochensdk.bean.UserInfo;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.ChannelService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the channel SDK's demo against the stand-in server (see README, "Running"). */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest extends HcTestSupport {

    @Test
    public void demoButtonsReachTheSdkJobs() throws Exception {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // init succeeds and the demo opens the sign-in at once
        await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        // Takes the sign-in intent that the demo queued and signs in with a fresh name.
        ldSignIn(demo);
        // after sign-in the demo uploads its role
        await(() -> PreferenceUtil.getInstance().getUserInfo() != null
                && ChannelService.role(PreferenceUtil.getInstance().getUserInfo().getAccid()) != null
                && "上传角成功！".equals(ShadowToast.getTextOfLatestToast()));
        UserInfo user = PreferenceUtil.getInstance().getUserInfo();
        // The demo's own upload is stored with the type playerInfoUpload.
        assertEquals("playerInfoUpload", ChannelService.role(user.getAccid()).get("type"));

        demo.findViewById(R.id.pay).performClick();
        // One click produces exactly one order for this accid.
        await(() -> ordersOf(user.getAccid()) == 1);

        demo.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(demo).getComponent().getClassName());

        // Quick logout, exit and logout are clicked in a row, and only the cleared user info is
        // waited for.
        demo.findViewById(R.id.quickLogout).performClick();
        demo.findViewById(R.id.exit).performClick();
        demo.findViewById(R.id.logout).performClick();
        await(() -> PreferenceUtil.getInstance().getUserInfo() == null);

        // Initializing again opens sign-in once more, and the final null check shows that no
        // second activity was queued.
        demo.findViewById(R.id.initialize).performClick();
        await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(demo).getComponent().getClassName());
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    /**
     * Takes the next intent from the demo's shadow without waiting, and removes it from the queue.
     */
    private static Intent nextStarted(DemoActivity demo) {
        return shadowOf(demo).getNextStartedActivity();
    }

    /**
     * Counts the server's orders for one accid across all tests run so far.
     */
    private static long ordersOf(String accid) {
        return ChannelService.orders().values().stream()
                .filter((Map<String, String> order) -> accid.equals(order.get("accid"))).count();
    }
}
