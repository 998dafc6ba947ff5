package app.core.components;

/**
 * An app-level component. The product starts each registered component once, on startup; a
 * component overrides the steps that it needs.
 */
public interface AppInfoSource extends Component {

    /**
     * Called by the product on startup: prepares the component, registers its listeners and loads
     * its first state.
     */
    default void start() {
        initialize();
        register();
        refresh();
    }

    /**
     * Prepares what the component needs before it is used.
     */
    default void initialize() {
    }

    /**
     * Registers the component's listeners (event bus, configuration).
     */
    default void register() {
    }

    /**
     * Loads the component's current state.
     */
    default void refresh() {
    }

    /**
     * The app came back to the foreground.
     */
    default void onResume() {
    }

    /**
     * The event's data changed.
     */
    default void onUpdate() {
    }
}
