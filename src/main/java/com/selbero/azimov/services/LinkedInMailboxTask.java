/*
 * Posts one message with the given subject and body to a single LinkedIn member through the
 * mailbox endpoint of the v1 people API. run builds the JSON body, in which recipients.values
 * holds one entry whose person._path is /people/ followed by recipientId. The body and a
 * Content-Type of application/json are handed to a POST request for that endpoint. That request
 * then goes, together with the auth token loaded for the activity, to the client from
 * LinkedInUtils.createClient. JSONException and b_2 are printed as stack traces; no caller
 * receives a result.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import i.c.b.b_2;
import i.c.d.c_2;
import com.github.scribejava.core.model.Verb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LinkedInMailboxTask implements Runnable {

    final String recipientId;
    final String subject;
    final String body;
    final Activity activity;

    LinkedInMailboxTask(String recipientId, String subject, String body, Activity activity) {
        this.recipientId = recipientId;
        this.subject = subject;
        this.body = body;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            c_2 request = new c_2(Verb.POST, "https://api.linkedin.com/v1/people/~/mailbox");

            // Built field by field so quotes in the user's text cannot break the JSON
            JSONObject person = new JSONObject();
            // The id is used as given; for example "abc" gives "/people/abc".
            person.put("_path", "/people/" + recipientId);
            JSONObject recipient = new JSONObject();
            recipient.put("person", person);
            JSONArray values = new JSONArray();
            values.put(recipient);
            JSONObject recipients = new JSONObject();
            recipients.put("values", values);

            // Resulting body:
            // {"recipients":{"values":[{"person":{"_path":"/people/abc"}}]},"subject":…,"body":…}.
            JSONObject mailBoxObject = new JSONObject();
            mailBoxObject.put("recipients", recipients);
            mailBoxObject.put("subject", subject);
            mailBoxObject.put("body", body);

            request.a("Content-Type", "application/json");
            request.a(mailBoxObject.toString());

            LinkedInUtils
                    .createClient()
                    .a(LinkedInUtils.loadAuthToken(activity), request);

            request.i();

        } catch (JSONException | b_2 e) {
            e.printStackTrace();
        }
    }
}
