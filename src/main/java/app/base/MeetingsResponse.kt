/*
 * Gson model for the meetings response: an envelope with request id, message, error code and data,
 * where data holds meetings with a nested organizer, participants and location. Every field is
 * nullable with a null default, so keys absent from the JSON stay null and readers must check each
 * one.
 */
package app.base

import com.google.gson.annotations.SerializedName

class MeetingsResponse {
    @SerializedName("request_id")
    val requestId: String? = null
    @SerializedName("msg")
    val message: String? = null
    @SerializedName("data")
    val data: ResponseData? = null
    /**
     * MeetingParser treats a null error code as success and any value as a server error.
     */
    @SerializedName("error_code")
    val errorCode: Int? = null

    class ResponseData {
        /**
         * Stays null when the key is missing, so MeetingParser reads it through safe calls.
         */
        @SerializedName("meetings")
        val meetings: Array<Meeting>? = null

        class Meeting {
            @SerializedName("id")
            val id: String? = null
            @SerializedName("name")
            val name: String? = null
            @SerializedName("start_time")
            val startTime: String? = null
            @SerializedName("end_time")
            val endTime: String? = null
            /**
             * Raw status text; MeetingParser lowercases it for the ProxyConfig status mapping.
             */
            @SerializedName("status")
            val status: String? = null
            /**
             * MeetingParser copies only the location name.
             */
            @SerializedName("location")
            val location: Location2? = null
            @SerializedName("type")
            val type: String? = null
            @SerializedName("description")
            val description: String? = null
            @SerializedName("picture")
            val picture: String? = null
            @SerializedName("organizer")
            val organizer: Person? = null
            @SerializedName("participants")
            val participants:Array<Person>? = null

            /**
             * Shared by organizer and participants; MeetingParser uses only name, title and
             * company.
             */
            class Person {
                @SerializedName("id")
                val id: String? = null
                @SerializedName("name")
                val name: String? = null
                @SerializedName("title")
                val title: String? = null
                @SerializedName("company")
                val company: String? = null
                @SerializedName("description")
                val description: String? = null
                @SerializedName("email")
                val email: String? = null

                @SerializedName("website")
                val website: String? = null

                @SerializedName("picture")
                val picture: String? = null
            }

            class Location2 {
                @SerializedName("id")
                val id: String? = null

                @SerializedName("name")
                val name: String? = null

            }

        }
    }

}
