package com.selbero.azimov.collection;

import app.strings.AppConfig2;

import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the json objects of the attendees that joined a session and
 * splits their serials into allowed, blocked and other serials.
 *
 */
public class AttendeeList
{
    // Max paramater to express in MS, the length we can move from NOW into the past and still show the avatar.
    private static final long liveTimeout = AppConfig2.sessionLiveTimeTillInactive();

    // Internal reference to JSON object of all attendess.
    private JSONArray joinedJson;

    /**
     * Parsed from a comma-separated list in the constructor; the list has a fixed size.
     */
    private final List<String> allowedSerials;
    private final List<String> blockedSerials;

    /**
     * SessionLiveUsersList
     * @param json - (All Attendees) json[]{ user_id, modified, active }
     */
    public AttendeeList( final JSONArray json )
    {
        this.joinedJson = json;

        // Taken once at construction, so later changes to the loader's serials are not seen.
        this.blockedSerials = EventLoaders.getInstance().getSerials();
        this.allowedSerials = Arrays.asList(
            AttendeeResolver.getAllowedSerialsCsv().split( "," )
        );
    }

    /**
     * getAllowedSerials
     *
     * @return String - comma separated list of attendees
     */
    public String getAllowedSerials()
    {
        StringBuilder serialBuilder = new StringBuilder();
        for( String joinedAppId : this.getJoinedSerials() ) {
            // A serial in both lists is treated as blocked, never as allowed.
            if( allowedSerials.contains( joinedAppId ) && !blockedSerials.contains( joinedAppId ) )
            {
                // The separator is added only between entries, so the result has no leading or
                // trailing comma.
                if( !"".equals( serialBuilder.toString() ) ) {
                    serialBuilder.append( "," );
                }
                serialBuilder.append( joinedAppId );
            }
        }
        return serialBuilder.toString();
    }

    /**
     * getOtherSerials
     *
     * @return String - comma separated list of attendees
     */
    public String getOtherSerials()
    {
        // getJoinedSerials builds a new list on every call, so removing entries here leaves the
        // other getters unaffected.
        final List<String> joinedAppIds = this.getJoinedSerials();
        // removeAll drops every occurrence. Duplicate user ids in the json otherwise stay
        // duplicated in the output.
        joinedAppIds.removeAll( blockedSerials );
        joinedAppIds.removeAll( allowedSerials );

        StringBuilder serialBuilder = new StringBuilder();
        for( String joinedAppId : joinedAppIds ) {
            if( !"".equals( serialBuilder.toString() ) ) {
                serialBuilder.append( "," );
            }
            serialBuilder.append( joinedAppId );
        }
        return serialBuilder.toString();
    }

    /**
     * getJoinedSerials
     *
     * @return ArrayList<String> - List of serial numbers for attendees
     */
    public ArrayList<String> getJoinedSerials() {
        ArrayList<String> serials = new ArrayList<String>();
        // Without json, all three serial strings come back empty.
        if( joinedJson == null ) { return serials; }

        // Collects the user ids of the joined attendees
        for( int i=0; i< joinedJson.length(); i++ ) {
            try {
                JSONObject attendeeObj      = joinedJson.getJSONObject(i);
                JoinedAttendee attendeeJoin = new JoinedAttendee( attendeeObj );
                if( attendeeJoin.getUserId() != AttendeeSync.getInstance().getDbTimestamp() ) {
                    // Stored as decimal strings so they compare equal to the entries split from
                    // the CSV.
                    serials.add( "" + attendeeJoin.getUserId() );
                }
            } catch( JSONException e ) {
                Logger.logError( "com.selbero.azimov.collection.AttendeesInSessionLive", "getSerialsOfJoinedAttendees", e );
            }
        }

        return serials;
    }


    public String getBlockedSerials()
    {
        final List<String> joinedAppIds = this.getJoinedSerials();
        StringBuilder serialBuilder = new StringBuilder();
        for( String joinedAppId : joinedAppIds ) {
            if( blockedSerials.contains( joinedAppId ) )
            {
                if( !"".equals( serialBuilder.toString() ) ) {
                    serialBuilder.append( "," );
                }
                serialBuilder.append( joinedAppId );
            }
        }
        return serialBuilder.toString();
    }

    private class JoinedAttendee
    {
        private boolean active;
        private long modified;
        private long userId;

        /**
         * Fields are read in order, so one failure leaves that field and every later one at its
         * default. A missing user_id leaves userId at 0.
         */
        JoinedAttendee( final JSONObject json )
        {
            try
            {
                userId =  json.getLong( "user_id" );
                modified = DateUtils2.parseDate( json.getString( "modified" ) ).getTime();
                active =  json.getInt( "active" ) == 1;
            }
            catch (JSONException e)
            {
                Logger.logError("com.selbero.azimov.collection.AttendeesInSessionLive", "JoinedAttendee", e);
            }
        }

        public long getUserId()
        {
            return userId;
        }

    }
}
