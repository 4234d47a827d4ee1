/*
 * Drives LaunchActivity under Robolectric against the StubServer started in setUp, then checks
 * what the launch leaves in the preload game folder and which activity or dialog follows. Each
 * test seeds base.version and resource.version with write before launching, so the update check
 * compares them with what the server offers. It then waits through nextStarted or latestDialog,
 * which idle the main looper so the launch's callbacks can run. Tests that need to control the
 * permission answer or the update address launch with no grants and call
 * onRequestPermissionsResult themselves. Success is judged by files under gameDir and their
 * version text; failure is judged by the alert message and by startedNow returning null.
 */
package com.qualevel.game;

import static com.qualevel.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qualevel.game.sdk.SdkParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The launch: permissions, unpacking the game pack, the update check, and opening the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        // Starts the server and sets the SDK params' global test mode to 0 before each test, ahead
        // of any launch that reads them.
        GameTestSupport.setUp();
    }

    @Test
    public void coldStartUnpacksGameAppliesIncrementalUpdateAndOpensGame() throws Exception {
        // Granting INTERNET and network state before setup() lets the launch skip its permission
        // request and go straight on to unpacking and the update check.
        launch(true);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is given the preload root as an extra, and gameDir() lies below that root.
        assertTrue(next.getStringExtra("preloadPath").endsWith("/preload/"));
        File game = gameDir();
        // the game pack, unpacked
        assertTrue(new File(game, "js/main.js").isFile());
        assertTrue(read(new File(game, "resource/json/item.json")).length() > 0);
        assertEquals("{\"hello\":\"Hello\"}", read(new File(game, "resource/language/en.json")));
        // the server's resource version 2 came as the increment from the bundled version 1
        assertEquals("2", read(new File(game, "resource.version")));
        // patch.json marks that the increment was applied, and a missing index.html shows that no
        // base download happened on this path.
        assertTrue(new File(game, "resource/patch.json").isFile());
        assertFalse(new File(game, "index.html").exists());
    }

    @Test
    public void nothingNewerOpensGameWithoutDownloading() throws Exception {
        // Base 1 and resource 2 match what the first test ends with, so the server has nothing
        // newer to offer.
        write(new File(gameDir(), "base.version"), "1");
        write(new File(gameDir(), "resource.version"), "2");
        launch(true);
        assertNotNull(nextStarted());
        // Neither the increment's patch.json nor the base's index.html appears, so nothing was
        // fetched.
        assertFalse(new File(gameDir(), "resource/patch.json").exists());
        assertFalse(new File(gameDir(), "index.html").exists());
    }

    @Test
    public void newerBaseDownloadsBaseAndFullResources() throws Exception {
        // Base 0 is older than the server's base 1, so the launch fetches the base and then the
        // full resources instead of an increment, and both version files end at the server's
        // values.
        write(new File(gameDir(), "base.version"), "0");
        launch(true);
        assertNotNull(nextStarted());
        assertEquals("1", read(new File(gameDir(), "base.version")));
        assertEquals("2", read(new File(gameDir(), "resource.version")));
        assertTrue(new File(gameDir(), "index.html").isFile());
        assertTrue(new File(gameDir(), "resource/default.res.json").isFile());
    }

    @Test
    public void packageMissingOnUpdateServerShowsQuitAlert() throws Exception {
        // upgrade.json lists an increment from version 0 that the server does not have (404)
        write(new File(gameDir(), "base.version"), "1");
        write(new File(gameDir(), "resource.version"), "0");
        launch(true);
        // The failed download ends in this alert, and its text is compared exactly, including the
        // double space and the full-width exclamation mark.
        assertEquals("Download Resource Zip Fail,Please Check  NetWork！", message(latestDialog()));
        // startedNow does not wait, so once the dialog is up it confirms that no MainActivity was
        // opened.
        assertNull(startedNow());
    }

    @Test
    public void damagedObbIsNotMarkedDone() throws Exception {
        // Registers an external storage directory so the app has an obb folder to write into.
        ShadowEnvironment.addExternalDir("ext");
        Context app = RuntimeEnvironment.getApplication();
        // The name is built from the installed versionCode and package name as
        // main.<versionCode>.<package>.obb, and the .done marker checked below uses the same name.
        String name = "main." + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + "." + app.getPackageName() + ".obb";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("obb.txt"));
            // The entry needs a body so the file can be truncated mid-entry: the 30-byte local
            // header plus the 7-byte name "obb.txt" come to 37 bytes, so keeping 40 bytes leaves 3
            // bytes of data and no central directory.
            out.write(new byte[4096]);
        }
        // cut short, as by an interrupted copy
        Files.write(new File(app.getObbDir(), name).toPath(), Arrays.copyOf(zip.toByteArray(), 40));
        launch(true);
        // The damaged obb does not block the launch, and MainActivity still opens.
        assertNotNull(nextStarted());
        // With no .done marker under preload, the unpacking of this obb is not recorded as
        // complete.
        assertFalse(new File(app.getFilesDir(), "preload/" + name + ".done").exists());
    }

    /** Launch with the permissions not yet granted; the update address is changed before they are. */
    private LaunchActivity launchWithUpdate(String update) {
        // launch(false) stops at the permission request, so the update address can be swapped
        // before anything is fetched.
        LaunchActivity activity = launch(false).get();
        SdkParams.Companion.getInstance().setUpdate(update);
        // Answering request code 1 with both permissions granted resumes the launch, which now
        // uses the new address.
        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    @Test
    public void missingUpdateServerShowsQuitAlert() throws Exception {
        // The stub server answers on this address but has no base.version there, which leads to
        // the quit alert instead of the game.
        launchWithUpdate("http://127.0.0.1:18765/update/missing");
        AlertDialog dialog = latestDialog();
        assertEquals("Server base.version is Not Exist", message(dialog));
        assertEquals("Quit game", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(startedNow());
    }

    @Test
    public void updateServerDownStartsTheBundledGame() throws Exception {
        // Port 1 has no server, so the check cannot connect at all; unlike the 404 case, the
        // bundled game still starts and resource.version is never written.
        launchWithUpdate("http://127.0.0.1:1/update");
        assertNotNull(nextStarted());
        assertFalse(new File(gameDir(), "resource/patch.json").exists());
        assertFalse(new File(gameDir(), "resource.version").exists());
    }

    @Test
    public void refusedPermissionShowsDialogAndGoesOnOnceGranted() throws Exception {
        LaunchActivity activity = launch(false).get();
        // The request asks for exactly the two PERMISSIONS, in the same order.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.agree_permission), message(dialog));
        assertNull(startedNow());
        // granted meanwhile: confirming checks again and the launch goes on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The positive button checks the permissions again, and because they are granted now, the
        // launch continues to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(nextStarted());
    }

    @Test
    public void interruptedPermissionRequestAsksAgain() throws Exception {
        LaunchActivity activity = launch(false).get();
        // Empty arrays, as an interrupted request returns, are handled like a refusal and show the
        // same dialog.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(activity.getString(R.string.agree_permission), message(latestDialog()));
        assertNull(startedNow());
    }
}
