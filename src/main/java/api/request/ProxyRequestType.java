/*
 * Lists the proxy request kinds; each constant keeps a fixed lowercase string in its public method
 * field, set once by the constructor.
 */
package api.request;

public enum ProxyRequestType {
    AUTH("auth"),
    FAV_SYNC("favs"),
    REGISTRATIONS("registrations"),
    MEETINGS("meetings"),
    WEB_SURVEYS("weltera"),
    RECOMMENDATIONS("recommendations"),
    PERSONAL_TIMES("personal_time"),
    CONTACT_ME("contact_request");

    public final String method;

    ProxyRequestType(String method) {
        this.method = method;
    }
}
