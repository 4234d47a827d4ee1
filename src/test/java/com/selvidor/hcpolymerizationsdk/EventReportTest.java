/*
 * Checks that sign-in and pay events reach the log server, and that an event the log server does
 * not take is kept in the EvenDBHelper database until a later send succeeds. stored counts the
 * rows kept for a uid, and events counts the records ChannelService holds for a uid and event
 * name. The second test points ApiServer.logUrl at a port with no server, waits for the " kept: "
 * log line, and then restores the address. The next pay sends the kept event along with the new
 * one, so two pay events arrive and the store empties.
 */
package com.selvidor.hcpolymerizationsdk;

import android.app.Activity;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;
import com.selvidor.hcpolymerizationsdk.haochensdk.common.ApiServer;
import com.selvidor.hcpolymerizationsdk.haochensdk.db.EvenDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import stubs.server.ChannelService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest extends HcTestSupport {

    @Test
    public void signInAndPayEventsReachTheLogServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = init(activity);
        String uid = signIn(activity, recorder)[0];
        SDKHelper.pay(SdkJobsTest.payParam("1", "cp-" + System.nanoTime()));
        // Waiting for an empty store as well shows that events which were sent are not also left
        // in the database.
        await(() -> events(uid, "login") == 1 && events(uid, "pay") == 1 && stored(activity, uid) == 0);
    }

    @Test
    public void eventsAreKeptUntilTheLogServerTakesThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = init(activity);
        String uid = signIn(activity, recorder)[0];
        await(() -> events(uid, "login") == 1 && stored(activity, uid) == 0);
        String logUrl = ApiServer.logUrl;
        ApiServer.logUrl = "http://127.0.0.1:1/hc/log";
        SDKHelper.pay(SdkJobsTest.payParam("1", "cp-" + System.nanoTime()));
        // Waits for the SDK's log line reporting that the failed event was kept.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(" kept: ")));
        assertEquals(1, stored(activity, uid));
        assertEquals(0, events(uid, "pay"));
        ApiServer.logUrl = logUrl;
        SDKHelper.pay(SdkJobsTest.payParam("1", "cp-" + System.nanoTime()));
        await(() -> events(uid, "pay") == 2 && stored(activity, uid) == 0);
    }

    private static long events(String uid, String event) {
        return ChannelService.events().values().stream()
                .filter((Map<String, String> e) -> uid.equals(e.get("acc_id")) && event.equals(e.get("event"))).count();
    }

    /**
     * Opens a fresh helper on the application context and reads every row kept for the uid.
     */
    private static int stored(Activity activity, String uid) {
        EvenDBHelper helper = new EvenDBHelper(activity.getApplicationContext());
        return helper.queryAll(helper.getWritableDatabase(), uid).size();
    }
}
