// Stand-in for Gson's JsonArray under its shrunk name: hands on to a real com.google.gson.JsonArray; its elements come as t.Element (JsonElement with i() = getAsString).
package c.h.c;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class t implements Iterable<t.Element> {

    final JsonArray array;

    t(JsonArray array) {
        this.array = array;
    }

    @Override
    public Iterator<Element> iterator() {
        List<Element> elements = new ArrayList<>();
        for (JsonElement element : array) {
            elements.add(new Element(element));
        }
        return elements.iterator();
    }

    /** Gson's JsonElement, handing on to the real one. */
    public static final class Element {
        private final JsonElement element;

        Element(JsonElement element) {
            this.element = element;
        }

        /** JsonElement.getAsString. */
        public String i() {
            return element.getAsString();
        }
    }
}
