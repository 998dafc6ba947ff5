/*
 * Builds the social counts for an alert on a background executor. It loads attendees for the
 * serials joined to the session, keeps those with matching database rows, and passes the count and
 * list to onSocialQuery, which writes the message and displays the alert.
 */
package app.beacon;

import android.database.Cursor;
import android.text.TextUtils;

import app.beacon.AlertScheduler.PendingAlert;

import com.selbero.azimov.collection.AttendeeList;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class SocialQueryTask implements Runnable {

  final AlertScheduler scheduler;

  final JSONArray array;

  final PendingAlert pending;

  SocialQueryTask(AlertScheduler alertScheduler, JSONArray items,
      PendingAlert alert) {
    scheduler = alertScheduler;
    array = items;
    pending = alert;
  }

  @Override
  public void run() {
    AttendeeList session = new AttendeeList(array);
    List<String> serials = session.getJoinedSerials();
    List<Attendee> nearby = EventLoaders.getInstance().loadAttendees(serials);

    List<Attendee> attending = new ArrayList<Attendee>();
    // alternate starts as the number of loaded attendees and is only raised when no one is
    // attending.
    int alternate = nearby.size();

    for (int index = 0; index < nearby.size(); index++) {
      Attendee attendee = nearby.get(index);
      QueryBuilder query = EventLoaders.getInstance().buildQuery(attendee);
      Cursor cursor = DatabaseManager.getDatabase().query(query);
      if (cursor.getCount() > 0) {
        attending.add(attendee);
      }

      // Each cursor is closed inside the loop, before the next query.
      cursor.close();
    }

    // With no attending attendees, every resolved serial that is also in the joined list adds one.
    // Example: 3 loaded and 2 resolved serials both joined gives 5.
    if (attending.isEmpty()) {
      String combined = TextUtils.join(",", nearby);
      String split = AttendeeResolver.serialsFor(combined);
      String[] all = split.split(",");

      for (String nearbySerial : all) {
        if (serials.contains(nearbySerial)) {
          alternate++;
        }
      }
    }

    scheduler.onSocialQuery(alternate, attending, pending);
  }

}
