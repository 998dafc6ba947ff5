/*
 * Links an account on a social network, known only by provider id and user id, with no tokens.
 */
package app.roles.store;

public class SocialAccountLink extends AccountLink {
    private final String providerId;

    public SocialAccountLink(String providerId, String userId) {
        this.providerId = providerId;
        this.userId = userId;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }
}
