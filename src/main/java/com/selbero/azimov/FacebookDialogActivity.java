package com.selbero.azimov;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.d.K;
import com.selbero.azimov.services.FacebookManager;
import com.selbero.azimov.util.Logger;

/**
 * Runs one Facebook step that FacebookManager starts, named by the intent's action, and closes:
 * "login" asks the sign-in host for a login and hands its result to FacebookManager, whose
 * callback manager calls the login callback; "share" (extras name, description, link, picture)
 * and "invite" (extras url, message, to) hand the post to the device's share sheet.
 */
public class FacebookDialogActivity extends Activity {

    private static final String TAG = "FacebookDialogActivity";

    /** The action of the sign-in host's login screen */
    static final String ACTION_LOGIN = "com.facebook.LOGIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the step is running already
            return;
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        if ("login".equals(action)) {
            Intent login = new Intent(ACTION_LOGIN);
            android.content.ComponentName host = login.resolveActivity(getPackageManager());
            if (host == null) {
                // no sign-in host on the device: the login is cancelled
                onActivityResult(K.LOGIN_REQUEST_CODE, RESULT_CANCELED, null);
                return;
            }
            startActivityForResult(login.setComponent(host), K.LOGIN_REQUEST_CODE);
        } else if ("share".equals(action)) {
            share(join(intent.getStringExtra("name"), intent.getStringExtra("description"),
                    intent.getStringExtra("link")));
        } else if ("invite".equals(action)) {
            share(join(intent.getStringExtra("message"), intent.getStringExtra("url")));
        } else {
            Logger.debug(TAG, "Unknown action " + action);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        finish();
    }

    private void share(final String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            Logger.debug(TAG, "Nothing to share with");
        }
        finish();
    }

    private static String join(final String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
