package app.roles.store

/**
 * User profile
 */
interface UserProfile {

    /**
     * Get the full name
     *
     * @return the full name
     */
    /**
     * Set the full name
     *
     * @param fullName the full name
     */
    var fullName: String?

    /**
     * Get the first name
     *
     * @return the first name
     */
    /**
     * Set the first name
     *
     * @param firstName the first name
     */
    var firstName: String?

    /**
     * Get the last name
     *
     * @return the last name
     */
    /**
     * Set the last name
     *
     * @param lastName the last name
     */
    var lastName: String?

    /**
     * Get the picture url
     *
     * @return the picture url
     */
    /**
     * Set the picture url
     *
     * @param pictureUrl the picture url
     */
    var pictureUrl: String?

    /**
     * Get the big picture url
     *
     * @return the big picture url
     */
    /**
     * Set the big picture url
     *
     * @param pictureBigUrl the big picture url
     */
    var pictureBigUrl: String?

    /**
     * Get the email
     *
     * @return the email
     */
    /**
     * Set the email
     *
     * @param email the email
     */
    var email: String?
}
