// Stand-in for JsonPath under its shrunk name: a(json, path) hands on to com.jayway.jsonpath.JsonPath.read.
// Kept: it reads a String as JSON text and anything else as a parsed document, where the real
// JsonPath.read(Object, String) that the caller's Object argument binds to would take a String as a document.
package c.j.a;

import com.jayway.jsonpath.JsonPath;

public final class f_2 {

    private f_2() {
    }

    /** JsonPath.read(json, path) over a JSON string or parsed document; a path that is not in the document throws PathNotFoundException. */
    public static <T> T a(Object json, String jsonPath) {
        return json instanceof String ? JsonPath.read((String) json, jsonPath) : JsonPath.read(json, jsonPath);
    }
}
