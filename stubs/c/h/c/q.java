// Stand-in for Gson under its shrunk name: hands on to a real com.google.gson.Gson that names fields by @c.h.c.a.c_2 and reads c.h.c.t arrays.
package c.h.c;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class q {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                c.h.c.a.c_2 name = field.getAnnotation(c.h.c.a.c_2.class);
                return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
            })
            .registerTypeAdapter(t.class, new TypeAdapter<t>() {
                @Override
                public void write(JsonWriter out, t value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        new Gson().toJson(value.array, out);
                    }
                }

                @Override
                public t read(JsonReader in) throws IOException {
                    com.google.gson.JsonElement element = JsonParser.parseReader(in);
                    if (!element.isJsonArray()) {
                        throw new JsonSyntaxException("Expected a JSON array but was " + element);
                    }
                    return new t(element.getAsJsonArray());
                }
            })
            .create();

    /** Gson.fromJson(String, Class). */
    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new E(e);
        }
    }

    /** Gson.toJson(Object). */
    public String a(Object src) {
        try {
            return gson.toJson(src);
        } catch (JsonIOException e) {
            throw new x(e);
        }
    }
}
