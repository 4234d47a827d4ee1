/*
 * Calls SDKHelper.getAudi three times in turn and compares the answers in order. The first call is
 * for the released version, the second for the same version while the server flags it as under
 * review, and the third for a client id the server does not know. Each answer comes back through
 * answers::add, so the test waits for one more entry before the next call. The list is
 * copy-on-write because the callback and await's condition may touch it from different threads.
 */
package com.selvidor.hcpolymerizationsdk;

import android.app.Activity;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.ChannelService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudiTest extends HcTestSupport {

    /**
     * With the server that init read from the manifest, and the client id and version name the game
     * sends: 0 for a released version, 1 under review, -1 when the server refuses.
     */
    @Test
    public void getAudiAnswersByTheAuditPong() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity);
        String clientId = activity.getString(R.string.client_id);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        List<Integer> answers = new CopyOnWriteArrayList<>();
        SDKHelper.getAudi(clientId, activity.getPackageName(), version, answers::add);
        await(() -> answers.size() == 1);
        ChannelService.setReviewing(version, true);
        try {
            SDKHelper.getAudi(clientId, activity.getPackageName(), version, answers::add);
            await(() -> answers.size() == 2);
        } finally {
            // Clearing the flag in finally keeps a failed wait from leaving this version marked as
            // under review for later tests.
            ChannelService.setReviewing(version, false);
        }
        SDKHelper.getAudi("no-such-client", activity.getPackageName(), version, answers::add);
        await(() -> answers.size() == 3);
        assertEquals(Arrays.asList(0, 1, -1), answers);
    }
}
