/*
 * Models intro screens stored in the intro table and chooses which ones to show. Queries by page
 * and by type select the same column list, whose order bindCursor relies on, and then fill default
 * button labels. The optional columns mandatory, action_skip and sort_order go through
 * CursorUtils.columnSelect with default literals, and the platform and time filters are added only
 * when their columns exist. Shown state lives in Preferences under a key built from the
 * identifier, shared by hasBeenShown, markShown and clearLoginShown, while findByPage also
 * consults IntroType.isEnabled before keeping its first intro.
 */
package com.selbero.azimov.model;

import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import app.beacon.BeaconComponent;
import app.strings.SemanticStrings;
import app.appinfo.Product;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class Intro extends DataObject implements Serializable
{
    private IntroType   type;

    private String      desc;

    private String      actionText;

    private String      actionUrl;

    private String      bgUrl;

    private IntroPage   page;

    private boolean     mandatory;

    private String      actionSkip;

    private int         sortOrder;

    /**
     * Assigned once in the static initializer below; its column list matches getColumns index for
     * index.
     */
    protected static ObjectQuery hydrator;

    static
    {
        String sql = "SELECT type, title, desc, action_text, action_url, picture_url, bg_url, page, serial" +
                ", " + CursorUtils.columnSelect("intro", "mandatory", "0", "mandatory") +
                ", " + CursorUtils.columnSelect("intro", "action_skip", "''", "action_skip") +
                ", " + CursorUtils.columnSelect("intro", "sort_order", "1", "sort_order") +
                " FROM intro" +
                " WHERE serial = ?1";

        hydrator = new IntroHydrator(sql);
    }

    /**
     * Returns a new array on each call; positions 0 to 11 are the indices bindCursor reads, so new
     * columns belong at the end of both this list and the static SQL.
     */
    public static String[] getColumns()
    {
        return new String[]{ "type", "title", "desc", "action_text", "action_url", "picture_url", "bg_url", "page", "serial",
                CursorUtils.columnSelect("intro", "mandatory", "0", "mandatory"),
                CursorUtils.columnSelect("intro", "action_skip", "''", "action_skip"),
                CursorUtils.columnSelect("intro", "sort_order", "1", "sort_order")
        };
    }

    /**
     * Checks if there is a @{@link Intro} with {@link IntroType.LOGIN} and {@link Intro#isMandatory()}
     *
     * @return The result
     */
    public static boolean hasMandatoryLogin() {
        // findByType returns only the first matching row, so with several login intros that one
        // alone decides.
        final Intro intro = findByType(IntroType.LOGIN);

        return intro != null && intro.isMandatory();
    }

    /**
     * Clears the shown state of {@link Intro} with {@link IntroType.LOGIN} and {@link Intro#isMandatory()}
     */
    public static void clearLoginShown() {
        final Intro intro = findByType(IntroType.LOGIN);

        // Removing the key makes hasBeenShown fall back to false, so findByPage can offer the
        // login intro again.
        if(intro != null && intro.isMandatory())
            Preferences.getPreferences().remove("PREF_KEY_HAS_BEEN_SHOWN_" + intro.getIdentifier());
    }

    /**
     * Produces each IntroType name in lower case, quoted and comma-separated, e.g. PLAIN and LOGIN
     * give 'plain','login'; used as an IN list so rows whose type has no enum constant are not
     * returned.
     */
    private static String typeNamesSql()
    {
        String result = "";

        for (IntroType t : EnumSet.allOf(IntroType.class))
        {
            if (!result.equals(""))
                result += ",";

            result += "'" + t.name().toLowerCase(Locale.US) + "'";
        }

        return result;
    }

    // Every condition starts with " AND" so the result can be appended to an existing clause
    private static String buildWhereClause()
    {
        // The column checks keep older schemas working; a missing column only logs a warning, and
        // rows are then not filtered on it.
        final boolean needsPlatformFilter = CursorUtils.hasColumn("intro", "platform");
        final boolean needsTimeFilter = CursorUtils.hasColumn("intro", "time_start") && CursorUtils.hasColumn("intro", "time_stop");
        String sql = "";

        if (needsPlatformFilter)
        {
            sql += " AND (platform IS NULL OR platform = '' OR platform = 'android')";

        } else
        {
            Logger.logWarning("com.selbero.azimov.model.Intro", "2015-01-01", "intro.platform should be mandatory now");
        }

        if (needsTimeFilter)
        {
            // Null or empty bounds count as open, so a row with only time_stop set stays live
            // until that moment; values are compared as text with SQLite's datetime('now'), which
            // is UTC.
            sql += " AND (time_start IS NULL OR time_start = '' OR time_start <= datetime('now'))";
            sql += " AND (time_stop IS NULL OR time_stop = '' OR time_stop >= datetime('now'))";
        }else
        {
            Logger.logWarning("com.selbero.azimov.model.Intro", "2015-06-01", "intro.time_start and intro.time_stop should be mandatory now");
        }

        sql += " AND type IN (" + typeNamesSql() + ")";

        return sql;
    }

    /**
     * Reads a row laid out as in getColumns; the indices must stay in step with that list.
     */
    static void bindCursor(Intro intro, Cursor cursor)
    {
        try
        {
            // An unrecognised type or page string is logged and leaves the field null; only
            // IllegalArgumentException is caught.
            intro.type = IntroType.valueOf(cursor.getString(0).toUpperCase(Locale.US));
        } catch( IllegalArgumentException ex )
        {
            Logger.logWarning("com.selbero.azimov.model.Intro", "bindCursor", ex);
        }


        intro.name = cursor.getString(1);
        intro.desc = cursor.getString(2);
        intro.actionText = cursor.getString(3);
        intro.actionUrl = cursor.getString(4);
        intro.summary = cursor.getString(5);
        intro.bgUrl = cursor.getString(6);

        try
        {
            intro.page = IntroPage.valueOf(cursor.getString(7).toUpperCase(Locale.US));
        } catch( IllegalArgumentException ex )
        {
            Logger.logWarning("com.selbero.azimov.model.Intro", "bindCursor", ex);
        }
        
        intro.serial = cursor.getInt(8);

        // Any value other than 1, including the 0 default, means not mandatory.
        intro.mandatory = cursor.getInt(9) == 1;

        intro.actionSkip = cursor.getString(10);

        intro.sortOrder = cursor.getInt( 11 );

        // Empty button texts are replaced before initialized is set.
        fillDefaults(intro);

        // Rows read by findByPage and findByType are filled here without loadData, so the flag is
        // set directly.
        intro.initialized = true;
    }

    /**
     * @return the actionSkip
     */
    public String getActionSkip()
    {
        return actionSkip;
    }

    /**
     * @return the actionText
     */
    public String getActionText()
    {
        return actionText;
    }

    /**
     * @return the desc
     */
    public String getDesc()
    {
        return desc;
    }

    /**
     * @return the picture url (read into summary by bindCursor)
     */
    public String getImageUrl()
    {
        return summary;
    }

    /**
     * @return the type
     */
    public IntroType getType2()
    {
        return type;
    }

    /**
     * @return the sortOrder
     */
    public int getSortOrder()
    {
        return sortOrder;
    }

    /**
     * Checks if this {@link Intro} object has already been shown
     * @return If this {@link Intro} has already been shown
     */
    public boolean hasBeenShown() {
        // The key joins a fixed prefix with the identifier, so each intro has its own flag;
        // markShown writes it and clearLoginShown removes it.
        return Preferences.getPreferences().getBoolean("PREF_KEY_HAS_BEEN_SHOWN_" + getIdentifier(), false);
    }

    /**
     * Determines if this {@link Intro} has the property <code>mandatory</code> being set.
     * @return The result
     */
    public boolean isMandatory() {
        return mandatory;
    }

    /**
     *
     * Marks this {@link Intro} as shown
     */
    public void markShown() {
        Preferences.getPreferences().putBoolean("PREF_KEY_HAS_BEEN_SHOWN_" + getIdentifier(), true);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadData()
    {
        hydrator.runQuery(this);
    }

    private static void fillDefaults( Intro intro )
    {
        // Only empty or null texts are replaced, so a stored label is kept.
        if( TextUtils.isEmpty(intro.actionText) )
            intro.actionText = SemanticStrings.buttonIntroNext();

        if( TextUtils.isEmpty(intro.actionSkip) )
            intro.actionSkip = SemanticStrings.introButtonNext();
    }

    /**
     * Get all {@link Intro} objects for a {@link IntroPage}.
     *
     * @param up The page
     * @return The list of {@link Intro} objects if existing for this page
     */
    public static List<Intro> findByPage(IntroPage up) {
        final CursorUtils db = DatabaseManager.getDatabase();

        // A missing intro table gives an immutable empty list instead of a query error.
        if(!CursorUtils.tableExists(db, "intro"))
            return Collections.emptyList();

        String[] cols = getColumns();
        String whereClause = "page=?";
        String[] whereArgs = new String[] {
                up.name().toLowerCase( Locale.US )
        };

        // The extra conditions are joined to the page test, so platform, time window and known
        // type all narrow the page's rows.
        String where = whereClause + buildWhereClause();

        // Rows come back ordered by sort_order, and the result keeps that order.
        Cursor query = db.query("intro",  cols, where, whereArgs, null, null, "sort_order" );
        List<Intro> result = new ArrayList<Intro>();

        if(query != null) {
            while(query.moveToNext()) {
                Intro intro = new Intro();
                bindCursor(intro, query);

                // Intros already shown are skipped. The first intro kept must have an enabled
                // type; after that, later intros are added whatever their type. For rows LOGIN
                // (disabled because the attendee database exists), PLAIN, then IBEACON, LOGIN is
                // dropped, PLAIN is kept and IBEACON follows even where beacons are unsupported.
                if(!intro.hasBeenShown() && ( !result.isEmpty() || intro.getType2().isEnabled() ))
                    result.add(intro);
            }
            query.close();
        }

        return result;
    }

    /**
     * Gets an {@link Intro} by it type.
     *
     * @param type The resource Type to look for
     * @return The {@link Intro} instance
     */
    public static Intro findByType(IntroType type) {
        // Unlike findByPage, only the platform filter applies here: no time window, no type list
        // and no shown check.
        String[] cols = getColumns();
        String where = "type=?";
        String whereArgs[] = new String[] {
                type.name().toLowerCase( Locale.US )
        };

        if( CursorUtils.hasColumn("intro", "platform") )
        {
            where += " AND (platform IS NULL OR platform = '' OR platform = 'android')";
        }

        // No ordering is given, so when several rows share a type the first one SQLite returns is
        // used.
        Cursor query = DatabaseManager.getDatabase().query("intro", cols, where, whereArgs, null, null, null);
        Intro result = null;

        if(query != null) {
            // The result stays null when no row matches.
            if(query.moveToFirst()) {
                result = new Intro();
                bindCursor(result, query);
            }

            query.close();
        }

        return result;
    }

    /**
     * The possible locations for an {@link Intro} to be displayed on.
     */
    public static enum IntroPage
    {
        STARTUP
    }

    /**
     * The types of intros available.
     */
    public static enum IntroType
    {
        /**
         * The only {@link IntroType} that is always enabled
         * @see IntroType#isEnabled()
         */
        PLAIN,
        LOGIN,
        ATTENDEES_OPTIN,
        IMPORT_LINKEDIN,
        IMPORT_FACEBOOK,
        IBEACON,
        ACTIVATE_BADGE,
        LOCATION;

        /**
         * Logged in here means the attendee sync reports a database.
         */
        private boolean isUserLoggedIn() {
            return AttendeeSync.getInstance().hasDb();
        }

        /**
         * This determines if the represented {@link IntroType} type
         * should be enabled.
         *
         * @return If the associated {@link IntroType} type is shown.
         */
        public boolean isEnabled() {
            // PLAIN has no case and falls through to true, while every other type has one. LOGIN
            // is enabled exactly when the attendee database is absent, so it is never enabled
            // together with the types that need isUserLoggedIn.
            switch(this) {
                case LOGIN:
                    return !AttendeeSync.getInstance().hasDb();

                case ATTENDEES_OPTIN:
                    final RestrictionChecker restrictionChecker = RestrictionChecker.getInstance();
                    final AttendeeSync attendeeApi = AttendeeSync.getInstance();

                    // All three must hold: logged in, the attendee_list restriction active, and a
                    // guest account.
                    return isUserLoggedIn() && restrictionChecker.isRestricted(RestrictionChecker.Restriction.attendee_list) && attendeeApi.isGuest();

                case IMPORT_FACEBOOK:
                    return isUserLoggedIn() && AttendeeSync.getInstance().hasAttendeeList();

                case IMPORT_LINKEDIN:
                    return isUserLoggedIn() && AttendeeSync.getInstance().hasAttendeeList();

                case IBEACON:
                    return Product.getInstance().getComponent( BeaconComponent.class ).getBeaconManager().isSupported();

                case ACTIVATE_BADGE:
                    return isUserLoggedIn() && AttendeeSync.getInstance().isSyncEnabled();

                case LOCATION:
                    // Enabled only from API level 23.
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            }

            return true;
        }
    }

    @Override
    public String getTable() {
        return "intro";
    }
}
