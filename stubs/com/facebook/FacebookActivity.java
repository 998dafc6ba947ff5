// Stand-in for Facebook's login screen (sign-in host, not rebuilt): the activity that answers the
// action com.facebook.LOGIN. It asks for an e-mail address and a password and signs them in at the
// stand-in graph host (B.getGraphUrl, POST oauth/login); a sign-in finishes with RESULT_OK and the
// extras that the login manager (com.facebook.d.K) takes: the token, its user and permissions, and
// the profile. A refused sign-in shows why and stays; back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends Activity {

    private EditText email;
    private EditText password;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(v -> logIn());
        error = new TextView(this);
        layout.addView(email);
        layout.addView(password);
        layout.addView(login);
        layout.addView(error);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    /**
     * Unlike the Facebook SDK's own login screen, which hands sign-in to a web dialog or the
     * Facebook app and never reads a password from fields it builds, this stub sends the typed
     * e-mail and password as a URL-encoded form straight to oauth/login.
     */
    private void logIn() {
        String host = B.getGraphUrl(this);
        if (host == null) {
            error.setText("No connection");
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "oauth/login").openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] form = ("email=" + URLEncoder.encode(email.getText().toString(), "UTF-8")
                        + "&password=" + URLEncoder.encode(password.getText().toString(), "UTF-8")).getBytes("UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
                int status = connection.getResponseCode();
                JSONObject answer = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
                if (status >= 400) {
                    error.setText(answer.optString("message", "Login failed"));
                    return;
                }
                JSONArray granted = answer.optJSONArray("permissions");
                String[] permissions = new String[granted == null ? 0 : granted.length()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = granted.getString(i);
                }
                Intent data = new Intent()
                        .putExtra("com.facebook.AccessToken.token", answer.getString("access_token"))
                        .putExtra("com.facebook.AccessToken.userId", answer.getString("id"))
                        .putExtra("com.facebook.AccessToken.permissions", permissions)
                        .putExtra("com.facebook.AccessToken.declinedPermissions", new String[0])
                        .putExtra("com.facebook.Profile.id", answer.getString("id"))
                        .putExtra("com.facebook.Profile.firstName", answer.optString("first_name"))
                        .putExtra("com.facebook.Profile.lastName", answer.optString("last_name"))
                        .putExtra("com.facebook.Profile.name", answer.optString("name"));
                setResult(RESULT_OK, data);
                finish();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            error.setText(e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in == null) {
            return "{}";
        }
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return body.toString("UTF-8");
    }
}
