package app.core.components.view;

/**
 * A screen that a presenter fills with one kind of data: it shows loading, the data, the content
 * or an error state. Each screen takes the calls that it needs; the others do nothing.
 *
 * @param <T> the data that the screen shows
 */
public interface MvpView<T> extends BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showContent() {
    }

    default void showErrorState() {
    }

    /**
     * A failed load: shows the error state.
     */
    default void showError(Throwable error) {
        showErrorState();
    }

    /**
     * The loaded data.
     */
    default void setData(T data) {
    }

    /**
     * The result of a load.
     */
    default void showResult(T result) {
    }

    /**
     * Shows a list of rows, as a status screen does.
     */
    default void setItems(T items) {
        setData(items);
    }
}
