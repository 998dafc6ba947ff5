/*
 * Holds the credentials of one linked account: user id, access token, refresh token and expiry
 * time. Subclasses set these fields and supply a provider id. Equality and hashing use only the
 * class and the provider id, so a Set keeps at most one link per class and provider.
 */
package app.roles.store;

public abstract class AccountLink {
    protected String userId;
    protected String token;
    protected String refreshToken;
    protected long expiresAt;

    public String getToken() {
        return token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public abstract String getProviderId();

    /**
     * Two links of the same class with different tokens are still equal when their provider ids
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountLink that = (AccountLink) o;

        return getProviderId().equals(that.getProviderId());
    }

    @Override
    public int hashCode() {
        // The hash comes only from the provider id, matching equals.
        int result = getProviderId() != null ? getProviderId().hashCode() : 0;
        result = 31 * result;
        return result;
    }
}
