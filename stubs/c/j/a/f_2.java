// Stand-in for JsonPath under its shrunk name: a(json, path) hands on to com.jayway.jsonpath.JsonPath.read.
package c.j.a;

import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

public final class f_2 {

    private f_2() {
    }

    /** JsonPath.read(json, path) over a JSON string or parsed document; a path that is not in the document throws h_2. */
    public static <T> T a(Object json, String jsonPath) {
        try {
            return json instanceof String ? JsonPath.read((String) json, jsonPath) : JsonPath.read(json, jsonPath);
        } catch (PathNotFoundException e) {
            if (e instanceof h_2) {
                throw e;
            }
            throw new h_2(e);
        }
    }
}
