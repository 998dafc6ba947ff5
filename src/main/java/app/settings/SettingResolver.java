package app.settings;

/**
 * Helper to parse differnet kind of resources from settings or resources
 * <p/>
 *
 * @param <T> The result type needed
 */
public interface SettingResolver<T> {


    /**
     * Get the setting from the resources
     *
     * @param key    The resource key
     * @param defVal Default value
     *
     * @return Result containing the value
     */
    Result<T> getFromResource(String key, T defVal);

    /**
     * Get the setting from the database
     *
     * @param key    StoreItem key
     * @param defVal Default value
     *
     * @return Result containing the value
     */
    Result<T> getFromDatabase(String key, T defVal);


    /**
     * Result serves as a wrapper to know if it was loaded from file or custom
     *
     * @param <T> Return type
     */
    class Result<T> {

        /**
         * Source is "resource" or "database" in the resolvers here. When found is false, value
         * holds the caller's default, not a stored value.
         */
        private final String source;
        private final T value;
        private final boolean found;
        private final String key;

        /**
         * The third argument is the resolved value of type T, not necessarily a string.
         */
        public Result(String key, String source, T resultStr, boolean foundResult) {
            this.key = key;
            this.source = source;
            this.value = resultStr;
            this.found = foundResult;
        }

        public String getKey() {
            return key;
        }

        public T getValue() {
            return value;
        }

        public String getSource() {
            return source;
        }

        public boolean isFound() {
            return found;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "key='" + key + '\'' +
                    ", source='" + source + '\'' +
                    ", result=" + value +
                    ", foundResult=" + found +
                    '}';
        }
    }
}
