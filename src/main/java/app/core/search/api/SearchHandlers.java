package app.core.search.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The deep map handlers of the product, in the order they are asked.
 */
public class SearchHandlers {

    private final List<SearchHandler> handlers = new ArrayList<>();

    /** Every handler, first asked first. */
    public List<SearchHandler> getAll() {
        return Collections.unmodifiableList(handlers);
    }
}
