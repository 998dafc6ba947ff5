package app.roles.store

/**
 * The account link
 */
class AuthSession
/**
 * Create an AuthSession
 *
 * @param mAccountProvider the account provider
 * @param userId           the user id
 * @param token            the token
 * @param refreshToken     the refresh token
 * @param expiresAt        when it expires
 */
(
    /**
     * The account provider
     */
    private val mAccountProvider: String,
    /**
     * Set the user id
     *
     * @param userId the user id
     */
    userId: String,
    /**
     * Set the authentication token
     *
     * @param token the authentication token
     */
    token: String,
    /**
     * Set the refresh token
     *
     * @param refreshToken the refresh token
     */
    refreshToken: String,
    /**
     * Set the expiry
     *
     * @param expiresAt when it expires
     */
    expiresAt: Long
) : AccountLink() {

    // Only the provider is held here. The other constructor values go into the AccountLink
    // properties.
    override fun getProviderId(): String
        = this.mAccountProvider

    /**
     * Create a new auth session
     */
    init {
        // These run after the AccountLink constructor, so they overwrite whatever the superclass
        // set.
        this.userId = userId
        this.token = token
        this.refreshToken = refreshToken
        this.expiresAt = expiresAt
    }
}
