package app.roles.store

import org.json.JSONException
import org.json.JSONObject

/**
 * The Json user
 */
open class JsonUserProfile : UserProfile {

    override var fullName: String? = null
    override var firstName: String? = null
    override var lastName: String? = null
    override var pictureUrl: String? = null
    override var pictureBigUrl: String? = null
    override var email: String? = null

    /**
     * Get the JSON user profile
     *
     * @param jsonObject the json object
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {

        // The data sits under "user.profile" when a user object is present
        var jsonProfile: JSONObject? = jsonObject.optJSONObject("user")
        // With a "user" object, the data is read from user.profile.data. Without one, it is read
        // from the top-level "data".
        val jsonData: JSONObject

        if (jsonProfile != null) {
            // Once "user" is present, "profile" and "data" are required, and getJSONObject throws
            // JSONException if either is missing.
            jsonProfile = jsonProfile.getJSONObject("profile")
            jsonData = jsonProfile.getJSONObject("data")

            // Get the email
            this.email = jsonProfile.optString("email")

        } else {
            // Without "user", a missing top-level "data" throws, and email keeps its null default.
            jsonData = jsonObject.getJSONObject("data")
        }

        // Get the names
        this.firstName = jsonData.optString("first_name", null)
        // The null fallback leaves absent fields null instead of empty.
        this.lastName = jsonData.optString("last_name", null)

        // Get the picture
        this.pictureUrl = jsonData.optString("picture_url", null)
        this.pictureBigUrl = jsonData.optString("picture_big_url", null)

        // Get the proper full name for this
        if (this.firstName == null && this.lastName == null) {
            // fullName uses whichever single name is present, or null when neither is.
            this.fullName = null
        } else if (this.firstName == null && this.lastName != null) {
            this.fullName = this.lastName
        } else if (this.firstName != null && this.lastName == null) {
            this.fullName = this.firstName
        } else {
            // Both names present are joined with one space, so "Jane" and "Doe" give "Jane Doe".
            this.fullName = "${this.firstName} ${this.lastName}"
        }
    }

    /**
     * Get the JSON user profile
     *
     * @param firstName       the first name
     * @param lastName        the last name
     * @param fullName        the full name
     * @param pictureUrl      the picture url
     * @param pictureBigUrl   the picture big url
     * @param email           the email
     */
    constructor(
        firstName: String?,
        lastName: String?,
        fullName: String?,
        pictureUrl: String?,
        pictureBigUrl: String?,
        email: String?
    ) {
        // Values are stored as given. Unlike the JSON constructor, fullName is not derived from
        // the name parts.
        this.firstName = firstName
        this.lastName = lastName
        this.fullName = fullName
        this.pictureUrl = pictureUrl
        this.pictureBigUrl = pictureBigUrl
        this.email = email
    }

}
