package app.data;

/**
 * A store that holds the items of one type loaded from the event database.
 *
 * @param <T> the type of the items
 */
public interface DataStore<T> {
}
