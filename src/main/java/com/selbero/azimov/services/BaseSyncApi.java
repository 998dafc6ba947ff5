/*
 * Sends a JSON body to a fixed endpoint and reduces the reply to one boolean for a
 * BooleanListener. Subclasses supply the body through buildJsonBody, and buildPayload turns it
 * into text; getUrl returns the endpoint given at construction. A failed request goes to
 * onResult(false), which tells the listener and logs the error message. A completed request goes
 * to onSuccess, which parses the reply and reports true only when its "success" value parses as
 * true.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the JSON sync api requests
 */
@Deprecated
public abstract class BaseSyncApi extends JsonRequest {

    protected Context context;
    protected BooleanListener listener;
    protected String endpoint;


    protected BaseSyncApi(
                          Context context,
                          String endpoint,
                          BooleanListener listener
                         ) {
        this.context =
                context;
        this.listener =
                listener;
        this.endpoint =
                endpoint;
    }

    /**
     * Build the JSON body object
     * 
     * @return the JSON body
     */
    protected abstract JSONObject buildJsonBody();

    @Override
    protected Object buildPayload() throws IOException {
        return buildJsonBody()
                .toString();
    }

    @Override
    protected void onResult(boolean success) {
        // Only failures are reported here. A successful request reports its result from onSuccess
        // instead.
        if (!success) {
            // result failure
            listener
                    .onResult(false);

            // failed
            Logger
                    .warn(
                            this,
                            getErrorMessage()
                      );
        }
    }

    @Override
    protected void onSuccess(
                                           HttpURLConnection connection
                                          ) throws IOException {
        // read all the content
        String content =
                readResponse(connection);

        // If the reply text is not a JSON object, it goes to the catch, which logs it and reports
        // false.
        try {
            // content json
            JSONObject jsonResponse =
                    new JSONObject(content);

            // check it
            if (jsonResponse.has("success")) {
                String success =
                        jsonResponse
                                .getString("success");
                // The value is read as text, so both the string "true" and the JSON literal true
                // count, and case does not matter for the text form. An empty value, "false", "1"
                // or any other text gives false.
                boolean s =
                        !TextUtils
                                .isEmpty(success) &&
                                Boolean.parseBoolean(success);
                listener
                        .onResult(s);
            }
            else {
                // check if it has error
                if (jsonResponse.has("error")) {
                    // A reply without "success" always reports false. Its "error" text is only
                    // logged and never passed to the listener.
                    Logger
                            .warn(
                                    this,
                                    "Error: " +
                                            jsonResponse
                                                    .getString("error")
                              );
                }

                // failed
                listener
                        .onResult(false);
            }
        }
        catch (JSONException e) {
            // problem
            Logger
                    .error(
                            this,
                            "onRead",
                            e
                      );

            // failed
            listener
                    .onResult(false);
        }
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

}
