// Stand-in for androidx.loader.app.LoaderManager under its shrunk name; wraps and hands on to the real LoaderManager.
package b.n.a;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import b.n.b.c_2;

/**
 * The real LoaderManager is abstract with a hidden implementation, so this wraps one and its
 * shrunk methods call the real ones. {@link #real()} gives the real manager back.
 */
public class a_2 {

    /**
     * LoaderManager.LoaderCallbacks under its shrunk name. Implementers may override the shrunk
     * names (a(c_2, D), a(c_2)) or the real ones taking the shrunk Loader; the real callbacks
     * reach either. onCreateLoader keeps its real name and may return a c_2 or any real Loader;
     * the loaders handed to the other callbacks are then c_2s.
     */
    public interface a_3<D> extends LoaderManager.LoaderCallbacks<D> {

        @Override
        default void onLoadFinished(Loader<D> loader, D data) {
            a((c_2<D>) loader, data);
        }

        @Override
        default void onLoaderReset(Loader<D> loader) {
            a((c_2<D>) loader);
        }

        /** onLoadFinished */
        default void a(c_2<D> loader, D data) {
            onLoadFinished(loader, data);
        }

        /** onLoaderReset */
        default void a(c_2<D> loader) {
            onLoaderReset(loader);
        }

        /** onLoadFinished, real name with the shrunk Loader */
        default void onLoadFinished(c_2<D> loader, D data) {
        }

        /** onLoaderReset, real name with the shrunk Loader */
        default void onLoaderReset(c_2<D> loader) {
        }
    }

    private final LoaderManager real;

    public a_2(LoaderManager real) {
        this.real = real;
    }

    /** The real LoaderManager this wraps. */
    public LoaderManager real() {
        return real;
    }

    /** LoaderManager.getInstance */
    public static <T extends androidx.lifecycle.LifecycleOwner & androidx.lifecycle.ViewModelStoreOwner> a_2 a(T owner) {
        return new a_2(LoaderManager.getInstance(owner));
    }

    /** initLoader */
    public <D> Loader<D> a(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return real.initLoader(id, args, callbacks);
    }

    /** restartLoader */
    public <D> Loader<D> b(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return real.restartLoader(id, args, callbacks);
    }

    /** destroyLoader */
    public void a(int id) {
        real.destroyLoader(id);
    }

    /** getLoader */
    public <D> Loader<D> b(int id) {
        return real.getLoader(id);
    }
}
