/*
 * Wires the app's saved events and items to the Android calendar provider, the alarm service and a
 * few stored defaults. Sessions are gathered from AgendaStore and from the item table, then handed
 * to background tasks or dialogs that insert, update or delete calendar events. The calendar
 * picker leads to applyCalendar through ChoiceClickListener. refreshRemindersAndCalendarItems
 * walks the favourites table and pushes changed start and end times into calendar events the app
 * already created. Preferences hold the default calendar, the default reminder and the
 * add-to-calendar flag.
 */
package com.selbero.azimov.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.widget.ImageButton;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.services.AlarmReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgendaUtil {
	/**
	 * Callback types that callers pass to the calendar, reminder and delete helpers; each has a
	 * single no-argument onDone.
	 */
	public interface RefreshCallback {
		void onDone();
	}
	
	public interface ApplyCallback {
		void onDone();
	}

	public interface ProgressCallback {
		void onDone();
	}

    public static boolean isAddToCalendarDefault() {
        return Preferences.getInstance().getBoolean("pref_default_add_to_calendar", false);
    }

    public static int getDefaultCalendarId() {
        return Preferences.getInstance().getInt("pref_default_calendar_id", 0);
    }

    public static int getDefaultReminder() {
        // Returns -1 when no default reminder has been stored.
        return Preferences.getInstance().getInt("pref_default_reminder", -1);
    }

    private static void saveDefaultReminder(int i) {
        Preferences.getInstance().setInt("pref_default_reminder", i);
    }

    static void setDefaultReminder(int i) {
        saveDefaultReminder(i);
    }

    public static void setDefaultCalendarId(int i) {
        Preferences.getInstance().setInt("pref_default_calendar_id", i);
    }

    @SuppressLint("NewApi")
    public static Uri getEventsUri() {
        return Events.CONTENT_URI;
    }

    public static Uri getCalendarsUri() {
        return Calendars.CONTENT_URI;
    }

    public static String getCalendarIdColumn() {
        return Calendars._ID;
    }

    public static String getCalendarDisplayNameColumn() {
        return Calendars.CALENDAR_DISPLAY_NAME;
    }

    /**
     * One ItemSession per row of the item table, built from its _id column only.
     */
    public static List<Session> getItemSessions() {
        return toSessions(UserDataDatabase.getInstance().getWritableDb().query(ItemTable.TABLE_NAME, new String[]{
                ItemTable.Columns._id.name()
        }, null, null, null, null, null));
    }

    /**
     * Keeps only items whose calendar_event_id is above zero, that is, items that already have a
     * calendar event.
     */
    public static List<Session> getItemSessionsWithCalendarEvent() {
        return toSessions(UserDataDatabase.getInstance().getWritableDb().query(ItemTable.TABLE_NAME,
                new String[]{ItemTable.Columns._id.name()},
                ItemTable.Columns.calendar_event_id + " > 0", null, null, null, null));
    }

    // reads item ids from the cursor and closes it
    private static List<Session> toSessions(Cursor cursor) {
        List<Session> retval = new ArrayList<Session>();

        // A null cursor yields an empty list, and an empty cursor is closed without being read.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    retval.add(new ItemTable.ItemSession(new ItemTable(cursor.getLong(0))));
                }
            }

            cursor.close();
        }

        return retval;
    }
    
    public static void selectCalendar(Context activity, ApplyCallback callback) {
		selectCalendar(activity, callback, getAllSessions());
	}
    
    /**
     * Event reminders from AgendaStore come first, followed by every row of the item table, so the
     * list can mix both session kinds.
     */
    public static List<Session> getAllSessions() {
    	List<Session> retval = new ArrayList<Session>();

        for (EventItem2 eventItem2 : AgendaStore.getEvents()) {
            retval.add(new EventItem2.EventReminders(eventItem2));
        }

        // all items
        retval.addAll(getItemSessions());
    	
    	return retval;
	}

	/**
	 * The resolver comes from Controller.getContext(), not from the passed context; the passed
	 * context only decides whether a dialog is shown.
	 */
	public static void applyCalendar(Context context, int calendarId, ApplyCallback callback, List<Session> items) {
		ContentResolver cr = Controller.getContext().getContentResolver();
		int showProgressThreshold = Settings.getInt("CONFIG_add_calender_nb_events_show_progress", 2);

		// only show progress for enough items and when shown from an activity
		ProgressDialog progressDialog;
		// With the default threshold of 2, one item gets no dialog, and two items from an Activity
		// get a bar of max 2; a non-Activity context never gets a dialog, so the task receives
		// null.
		if (items.size() >= showProgressThreshold && context instanceof Activity) {
			progressDialog = new NoSearchProgressDialog(context);
		} else {
			progressDialog = null;
		}

		if (progressDialog != null) {
			progressDialog.setTitle(StringRes.applying_to_all);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(items.size());
			progressDialog.show();
		}

		// Items are copied into an array and processed off the main thread on the shared
		// thread-pool executor.
		new CalendarInsertTask(calendarId, cr, progressDialog, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items.toArray(new Session[items.size()]));
	}

	/**
	 * calIds and calNames are parallel arrays, so the index the user picks selects both the id and
	 * the name; the list opens with nothing checked (-1).
	 */
	public static void selectCalendar(final Context activity, final ApplyCallback callback, final List<Session> items) {
        Cursor cursor = activity.getContentResolver().query(getCalendarsUri(), new String[]{getCalendarIdColumn(), getCalendarDisplayNameColumn()}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            String[] calNames = new String[cursor.getCount()];
            int[] calIds = new int[cursor.getCount()];
            for (int i = 0; i < calNames.length; i++) {
                calIds[i] = cursor.getInt(0);
                calNames[i] = cursor.getString(1);
                cursor.moveToNext();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringRes.select_calendar);
            builder.setSingleChoiceItems(calNames, -1, new ChoiceClickListener(calIds, items, activity, callback));
            builder.create().show();
        } else {
            // With no calendars, no dialog is shown and the callback is never called.
            Logger.warn("AgendaUtil", "No calendars in system, this should not happen under normal operation, be sure to install Google Play and open your Calendar app");
        }

        // Closed in both branches, including when the cursor exists but is empty.
        if (cursor != null) {
            cursor.close();
        }
	}
	
	public static void openCalendarEvent(Context activity, Session session) {
		openCalendarEvent(activity, session.getCalendarEventId(), session.getStartDate(), session.getEndDate());
	}

	public static String getCalendarName(Context context, Session item) {
		return getCalendarName(context, item.getCalendarId());
	}

	/**
	 * Returns null when no calendar has that id; the finally block closes the cursor even on the
	 * early return.
	 */
	public static String getCalendarName(Context context, int calendarId) {
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		
		try {
			c = cr.query(getCalendarsUri(),
					new String[] {getCalendarDisplayNameColumn()},
					getCalendarIdColumn() + " = ?",
					new String[] {Integer.toString(calendarId)},
					null);
			
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return null;
	}
	
	/**
	 * start must be non-null; when end is null the event is shown as one hour long, start +
	 * 3,600,000 ms.
	 */
	public static void openCalendarEvent(Context context, long id, Date start, Date end) {
		Uri uri = ContentUris.withAppendedId(getEventsUri(), id);
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
		intent.putExtra("beginTime", start.getTime());
		
		if (end != null) {
			intent.putExtra("endTime", end.getTime());
		} else {
			intent.putExtra("endTime", start.getTime() + 60 * 60 * 1000);
		}
		
		context.startActivity(intent);
	}

	/**
	 * Switching the default off also drops the stored calendar id, so getDefaultCalendarId falls
	 * back to 0.
	 */
	public static void setAddToCalendarDefault(boolean addToCalendar) {
		Preferences.getInstance().setBoolean("pref_default_add_to_calendar", addToCalendar);
		
		if (!addToCalendar) {
			Preferences.getInstance().remove("pref_default_calendar_id");
		}
	}

	public static void deleteCalendarEvents(Context activity, RefreshCallback callback) {
		// Targets every AgendaStore item plus item rows that carry a calendar event id.
		deleteCalendarEvents(activity, callback, getCalendarSessions());
	}
	
	private static List<Session> getCalendarSessions() {
		List<Session> retval = new ArrayList<Session>();
		
		retval.addAll(AgendaStore.getAllItems());
		retval.addAll(getItemSessionsWithCalendarEvent());
		
		return retval;
	}
	
	public static void deleteCalendarEvents(final Context activity, final RefreshCallback callback, final List<Session> items) {
		// The deletion runnable is posted to the main thread.
		AppUtil.runOnMainThread(new DeleteEventsRunnable(items, activity, callback));
	}

	/**
	 * The reminder id, cast to int, is the PendingIntent request code. Because createPendingIntent
	 * uses FLAG_UPDATE_CURRENT, scheduling the same id again replaces the earlier alarm and its
	 * extras.
	 */
	public static void scheduleReminder(long reminderId, String title, String message, long calendarMillis) {
		AlarmManager alarmMgr = (AlarmManager)Controller.getContext().getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendarMillis, NotificationHelper.createPendingIntent((int) reminderId, title, message, AlarmReceiver.class));
	}

	/**
	 * True when the provider returns at least one row for the id; a null cursor counts as not
	 * found.
	 */
	public static boolean calendarEventExists(long eventId) {
		ContentResolver cr = Controller.getContext().getContentResolver();

		Uri uri = getEventsUri();
        String[] projection = new String[]{"_id"};
        String selection = "_id = ?";
        String[] selectionArgs = new String[]{Long.toString(eventId)};

        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);

        boolean exists = false;

        if (cursor != null) {
            exists = cursor.moveToFirst();
            cursor.close();
        }

        return exists;
	}

	/**
	 * An alert wins over a reminder: any session with an alert shows the alert icon. Otherwise the
	 * reminder icon shows on or off depending on hasReminder.
	 */
	public static void updateReminderButton(Session item, ImageButton btn) {
		if (item.hasReminder()) {
			if (item.hasAlert()) {
				btn.setImageDrawable(ResourceUtils2.DrawableBuilder.withIcon(DrawableIds.ic_addalert_on).build());
			} else {
				btn.setImageDrawable(ResourceUtils2.DrawableBuilder.withIcon(DrawableIds.ic_addreminder_on).build());
			}
		} else {
			if (item.hasAlert()) {
				btn.setImageDrawable(ResourceUtils2.DrawableBuilder.withIcon(DrawableIds.ic_addalert_on).build());
			} else {
				btn.setImageDrawable(ResourceUtils2.DrawableBuilder.withIcon(DrawableIds.ic_addreminder_off).build());
			}
		}
	}

    /**
     * Unlike applyCalendar, this always shows a progress dialog, whatever the item count.
     */
    public static void applyReminderToAll(final Context activity, final int newReminderLength, final ProgressCallback callback) {
        // create ProgressDialog
        ProgressDialog progressDialog = new SearchDisabledProgressDialog(activity);
        progressDialog.setTitle(StringRes.applying_to_all);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // get all items
        final List<Session> items = getAllSessions();

        progressDialog.setMax(items.size());

        progressDialog.show();

        new UpdateEventsTask(newReminderLength, progressDialog, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items.toArray(new Session[items.size()]));
    }
	
    /**
     * Only favourites of the current pid that are active and have a calendar event or a reminder
     * are read.
     */
    public static void refreshRemindersAndCalendarItems(final Context context) {
		// constants
		final String TAG = "AgendaUtil";
		
		// containers
		int serial;
		long calId;
		int remId;
		EventItem2 eventItem2;
		Date start;
		Date end;
		
		// cursor to query database
		Cursor c = null;
		
		try {
			ContentResolver cr = context.getContentResolver();
	        Uri calendarCollectionUri = getEventsUri();
	        
	        // fetch database cursor
			c = DatabaseModel.getDatabase2().query("EventFavorites", new String[] { "serial", "calendar_event_id", "reminder" }, "pid = ? AND active = 1 AND (calendar_event_id != 0 OR reminder != 0 )",
					new String[] { AppConfig.getPid() }, null, null, null);
			
			// move to next
			while (c.moveToNext()) {
				serial = c.getInt(0);
				calId = c.getLong(1);
				remId = c.getInt(2);
				
				// create a eventitem
				eventItem2 = new EventItem2(serial);
				
				// if calendar, update its time
				if (calId != 0) {
					// Each calendar lookup has its own try, so one failing event is logged and the
					// loop moves on to the next row.
					Cursor cEvents = null;
					
					try {
			            cEvents = cr.query(calendarCollectionUri, new String[] { "dtstart", "dtend" }, "_id = ?", new String[] { Long.toString(calId) }, null);
			            
			            // do we have result?
			            if (cEvents != null && cEvents.moveToNext()) {
			            	// fetch calendar time
			            	long eventStart = cEvents.getLong(0);
			            	long eventEnd = cEvents.getLong(1);
			            	
			            	// fetch db time
			            	start = eventItem2.getStartDate();
			            	end = eventItem2.getEndDate();
							// Stored times win: if the item has no start, 0 is compared. With
							// start 10:00 and no end, 11:00 is written when the calendar holds
							// anything else.
							long compStart = start != null ? start.getTime() : 0;
							long compEnd = end != null ? end.getTime() : compStart + 60 * 60 * 1000;
			            	
			            	// has it changed?
			            	if (compStart != eventStart || compEnd != eventEnd) {
								ContentValues cv = new ContentValues();
								cv.put(Events.DTSTART, compStart);
								cv.put(Events.DTEND, compEnd);
								
								// update!
								cr.update(calendarCollectionUri, cv, "_id = ?", new String[] { Long.toString(calId) });
			            	}
			            }
					} catch (Exception e) {
						// Errors outside this inner block, such as on the favourites cursor, end
						// the whole loop through the outer catch.
						Logger.error(TAG, "refreshRemindersAndCalendarItems: update " + Long.toString(calId), e);
					} finally {
						if (cEvents != null) {
							try {
								cEvents.close();
							} catch (Exception e) {
								Logger.error(TAG, "refreshRemindersAndCalendarItems: close calendar cursor", e);
							}
						}
					}
				}
				
				// update reminder flag
				if (remId != 0) {
					// A row with a reminder has add-to-calendar cleared and its reminder value
					// reapplied.
					AgendaStore.setAddToCalendar(eventItem2, false);
					AgendaStore.setReminder(eventItem2, remId);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "refreshRemindersAndCalendarItems", e);
		} finally {
			// close cursor
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					Logger.error(TAG, "refreshRemindersAndCalendarItems: close cursor", e);
				}
			}
		}
	}
}
