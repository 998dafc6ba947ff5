package app.core.components;

/**
 * Finishes setting up a registered component later, off the start path: the product hands it the
 * component, then runs it on a background executor (or on first use of a screen component), and it
 * hands the component to its hooks once. Subclasses override the hook that they need.
 */
public abstract class AppInfoObserver<T> implements Runnable {

    private T component;

    private boolean done;

    public void setComponent(final T component) {
        this.component = component;
    }

    public T getComponent() {
        return component;
    }

    @Override
    public synchronized void run() {
        if (done || component == null) {
            return;
        }
        initialize(component);
        onComponentReady(component);
        onInfo(component);
        done = true;
    }

    /**
     * Sets the component up.
     */
    protected void initialize(final T component) {
    }

    /**
     * The component is set up and ready for use.
     */
    public void onComponentReady(final T component) {
    }

    /**
     * Starts observing the component's information.
     */
    public void onInfo(final T component) {
    }
}
