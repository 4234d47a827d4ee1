/*
 * Stand-in for Google sign-in, an outside sign-in service that cannot be had here. It asks for the
 * account's address in a plain dialog and answers with that account and a one-off auth code of its
 * own; nothing here is the real service.
 */
package stubs.signin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.UUID;

public final class GoogleSignIn {
    /** The answer of one sign-in. */
    public interface Callback {
        void onSignedIn(String authCode, String account);

        void onFailed(String msg);
    }

    private GoogleSignIn() {
    }

    /** Shows the account prompt; OK with an address signs in, anything else fails. */
    public static AlertDialog signIn(Context context, final Callback callback) {
        final EditText input = new EditText(context);
        input.setHint("name@gmail.com");
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Google")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String account = input.getText().toString().trim();
                        answered[0] = true;
                        if (account.contains("@")) {
                            callback.onSignedIn("auth-" + UUID.randomUUID(), account);
                        } else {
                            callback.onFailed("no account");
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!answered[0]) {
                            answered[0] = true;
                            callback.onFailed("cancelled");
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
