/*
 * Tests AndPermission's permission checks and requests, with grant state and rationale flags set
 * on Robolectric shadows. A request that needs asking starts BridgeActivity; bridge() brings it up
 * from the started intent, and the test then feeds it permission or activity results and idles the
 * main looper so posted callbacks run. The granted and denied fields capture the onGranted and
 * onDenied lists; null means that callback never came.
 */
package com.valbelor.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.valbelor.permission.runtime.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so both fields start null in each test.
     */
    private List<String> granted;
    private List<String> denied;

    /** The bridge activity the last request started, brought up. */
    private Activity bridge() {
        // The request starts the bridge through the application; if nothing was started this
        // intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the started intent so the bridge sees the request that intent carries.
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    private Activity activityWithRationaleFor(String permission) {
        // The flag is set before the activity is built, so the activity shows a rationale for this
        // permission only.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void hasPermissionsAnswersFromGrantState() {
        assertFalse(AndPermission.hasPermissions(app, CAMERA));
        shadowOf(app).grantPermissions(CAMERA);
        assertTrue(AndPermission.hasPermissions(app, CAMERA));
        // Two groups: true only once every permission in both is granted.
        assertFalse(AndPermission.hasPermissions(app, new String[]{CAMERA}, new String[]{MIC}));
        shadowOf(app).grantPermissions(MIC);
        assertTrue(AndPermission.hasPermissions(app, new String[]{CAMERA}, new String[]{MIC}));
    }

    @Test
    public void alwaysDeniedWhenActivityShowsNoRationale() {
        Activity activity = activityWithRationaleFor(CAMERA);
        assertFalse(AndPermission.hasAlwaysDeniedPermission(activity, CAMERA));
        // CAMERA shows a rationale, so alone it is not always denied; MIC shows none, so the list
        // counts as always denied.
        assertTrue(AndPermission.hasAlwaysDeniedPermission(activity, Arrays.asList(CAMERA, MIC)));
    }

    @Test
    public void requestAsksUserAndReportsGrant() {
        AndPermission.with(app).runtime().permission(CAMERA, MIC)
                .onGranted(data -> granted = data).onDenied(data -> denied = data).start();
        Activity bridge = bridge();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, MIC}, asked.requestedPermissions);

        shadowOf(app).grantPermissions(CAMERA, MIC);
        // Grant state is set to match the result array, where 0 is PERMISSION_GRANTED.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // Callbacks are posted to the main looper, so they run only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CAMERA, MIC), granted);
        assertNull(denied);
        assertTrue(bridge.isFinishing());

        // Already granted: answered at once, nobody is asked.
        granted = null;
        // Cleared so the null check that follows proves this request started no bridge.
        shadowOf(app).clearNextStartedActivities();
        AndPermission.with(app).runtime().permission(CAMERA).onGranted(data -> granted = data).start();
        // No idle is needed: with the permission already granted, onGranted runs inside start.
        assertEquals(Arrays.asList(CAMERA), granted);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsAreReported() {
        // The two-array form, without runtime(); both groups are asked together as one list.
        AndPermission.with(app).permission(new String[]{CAMERA}, new String[]{MIC})
                .onGranted(data -> granted = data).onDenied(data -> denied = data).start();
        Activity bridge = bridge();
        shadowOf(app).grantPermissions(MIC);
        // -1 is PERMISSION_DENIED: CAMERA refused while MIC is granted both here and in grant
        // state, so only CAMERA is reported denied and onGranted stays unused.
        bridge.onRequestPermissionsResult(1, new String[]{CAMERA, MIC}, new int[]{-1, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CAMERA), denied);
        assertNull(granted);
    }

    @Test
    public void cancelledRationaleReportsDeniedWithoutAsking() {
        Activity activity = activityWithRationaleFor(CAMERA);
        List<Object> shown = new ArrayList<>();
        AndPermission.with(activity).runtime().permission(CAMERA, MIC)
                .rationale((context, data, executor) -> {
                    shown.add(context);
                    shown.add(data);
                    executor.cancel();
                })
                .onGranted(data -> granted = data).onDenied(data -> denied = data).start();
        // The rationale gets the activity and only the permissions flagged for a rationale, here
        // CAMERA alone.
        assertEquals(Arrays.asList(activity, Arrays.asList(CAMERA)), shown);
        // Cancelling denies the whole request at once, MIC included, without starting a bridge.
        assertEquals(Arrays.asList(CAMERA, MIC), denied);
        assertNull(granted);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settingOpensAppDetailsAndReportsComeback() {
        // An array so the lambda can set the flag.
        boolean[] back = {false};
        AndPermission.permissionSetting(app).onComeback(() -> back[0] = true).start();
        Activity bridge = bridge();
        ShadowActivity.IntentForResult settings = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertFalse(back[0]);

        // A cancelled result from the settings screen still counts as coming back, and the bridge
        // then finishes.
        shadowOf(bridge).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back[0]);
        assertTrue(bridge.isFinishing());
    }
}
