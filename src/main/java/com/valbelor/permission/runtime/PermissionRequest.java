/*
 * Runs one runtime-permission request. The caller sets an optional rationale and the granted and
 * denied actions, then start checks which permissions are still missing. If none are, the outcome
 * is dispatched at once; otherwise the rationale is shown for the permissions the Source flags, or
 * the missing ones are asked for straight away through BridgeActivity. mExecutor is what the
 * rationale continues or cancels with. Every path ends in dispatch, which checks the permissions
 * again rather than trusting the dialog's answer.
 */
package com.valbelor.permission.runtime;

import com.valbelor.permission.Action;
import com.valbelor.permission.Rationale;
import com.valbelor.permission.RequestExecutor;
import com.valbelor.permission.checker.PermissionChecker;
import com.valbelor.permission.checker.StandardChecker;
import com.valbelor.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: a request for runtime permissions.
 */
public class PermissionRequest {

    private static final PermissionChecker CHECKER = new StandardChecker();

    private Source mSource;
    private String[] mPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    PermissionRequest(Source source, String... permissions) {
        this.mSource = source;
        this.mPermissions = permissions;
    }

    /**
     * Shown before asking for denied permissions that want a rationale.
     */
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.mRationale = rationale;
        return this;
    }

    /**
     * Called with all the permissions when every one is granted.
     */
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.mGranted = granted;
        return this;
    }

    /**
     * Called with the denied permissions.
     */
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.mDenied = denied;
        return this;
    }

    /**
     * Asks the user for the denied permissions, after the rationale if one is set and wanted.
     */
    public void start() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationale = new ArrayList<>();
        for (String permission : denied) {
            // Only permissions the Source says want a rationale are shown in it; the rest are
            // still asked for along with them when the executor runs.
            if (mSource.isShowRationalePermission(permission)) rationale.add(permission);
        }
        if (mRationale != null && !rationale.isEmpty()) {
            mRationale.showRationale(mSource.getContext(), rationale, mExecutor);
        } else {
            mExecutor.execute();
        }
    }

    private final RequestExecutor mExecutor = new RequestExecutor() {
        @Override
        public void execute() {
            // Recomputed here rather than reused from start, so a permission granted while the
            // rationale was up is not asked for again.
            BridgeActivity.start(mSource.getContext(), getDenied().toArray(new String[0]), new Runnable() {
                @Override
                public void run() {
                    dispatch();
                }
            });
        }

        @Override
        public void cancel() {
            dispatch();
        }
    };

    private List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!CHECKER.hasPermission(mSource.getContext(), permission)) denied.add(permission);
        }
        return denied;
    }

    private void dispatch() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            // Granted gets every requested permission, e.g. [CAMERA, RECORD_AUDIO]; if
            // RECORD_AUDIO is still missing, only denied is called, with [RECORD_AUDIO].
            if (mGranted != null) mGranted.onAction(Arrays.asList(mPermissions));
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }

}
