// Stand-in for Urban Airship's PushMessage (push host, not rebuilt): a push as the bundle it came
// in, read under the host's keys: alert "com.urbanairship.push.ALERT", send id
// "com.urbanairship.push.PUSH_ID", canonical id "com.urbanairship.push.CANONICAL_PUSH_ID", rich push
// id "_uamid", and actions "com.urbanairship.actions" (a JSON object of action name to value).
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.urbanairship.actions.ActionValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushMessage implements Parcelable {
    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    /** getPushBundle */
    public Bundle z() {
        return new Bundle(pushBundle);
    }

    /** getRichPushMessageId */
    public String A() {
        return pushBundle.getString("_uamid");
    }

    /** getCanonicalPushId */
    public String B() {
        return pushBundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
    }

    /** getAlert */
    public String q() {
        return pushBundle.getString("com.urbanairship.push.ALERT");
    }

    /** getSendId */
    public String p() {
        return pushBundle.getString("com.urbanairship.push.PUSH_ID");
    }

    /** getActions: an empty map when the push has none or they are not a JSON object. */
    public Map<String, ActionValue> o() {
        Map<String, ActionValue> actions = new HashMap<>();
        String json = pushBundle.getString("com.urbanairship.actions");
        if (json == null) {
            return actions;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                actions.put(name, new ActionValue(object.get(name)));
            }
        } catch (JSONException e) {
            actions.clear();
        }
        return actions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
