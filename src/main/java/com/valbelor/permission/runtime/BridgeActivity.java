package com.valbelor.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;

/**
 * Describe: transparent activity that asks for permissions, or opens this app's settings page,
 * from any context, and reports back when the user is done.
 */
public class BridgeActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_RECEIVER = "receiver";

    /**
     * @param permissions the permissions to ask for; null opens the settings page.
     * @param done        run on the main thread when the user has answered or come back.
     */
    static void start(Context context, String[] permissions, final Runnable done) {
        Intent intent = new Intent(context, BridgeActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .putExtra(KEY_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        done.run();
                    }
                })
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions != null) {
            requestPermissions(permissions, 1);
        } else {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(settings, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        done();
    }

    private void done() {
        ResultReceiver receiver = getIntent().getParcelableExtra(KEY_RECEIVER);
        receiver.send(RESULT_OK, null);
        finish();
    }

}
