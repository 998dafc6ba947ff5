package app.errors;

/**
 * The errors that a server answer can map to: each definition carries the message shown to the
 * user (empty when the server's code has no mapped text).
 */
public class ErrorCatalog {

    /**
     * One mapped error.
     */
    public static class ErrorDefinition {

        public final String message;

        public ErrorDefinition(String message) {
            this.message = message;
        }
    }
}
