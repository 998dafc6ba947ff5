package app.json.parser;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The app's JSON parser: reads a text into a JSONObject, a JSONArray or a plain value
 */
public final class JsonProvider {

    private static final JsonProvider INSTANCE = new JsonProvider();

    private final Parser parser = new Parser();

    private JsonProvider() {
    }

    public static JsonProvider getInstance() {
        return INSTANCE;
    }

    public Parser getParser() {
        return parser;
    }

    public static final class Parser {

        /**
         * The value the text holds: a JSONObject, a JSONArray, a String, a Number, a Boolean or
         * JSONObject.NULL
         */
        public Object parse(final String text) throws JSONException {
            return new JSONTokener(text).nextValue();
        }
    }
}
