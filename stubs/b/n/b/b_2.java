// Stand-in for androidx.loader.content.CursorLoader under its shrunk name; hands on to a real CursorLoader.
package b.n.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * The shrunk CursorLoader. It must be a shrunk Loader (c_2), so it cannot extend the real
 * CursorLoader; it runs a real CursorLoader inside, hands each lifecycle call on to it and
 * delivers what that loader delivers. x_3() is the shrunk loadInBackground: a subclass may
 * override it (or loadInBackground) to load its own cursor on the real loader's thread.
 */
public class b_2 extends c_2<Cursor> {

    private final Inner inner;

    public b_2(Context context) {
        super(context);
        inner = new Inner(context);
        inner.registerListener(0, (loader, data) -> deliverResult(data));
    }

    public b_2(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
               String sortOrder) {
        this(context);
        inner.setUri(uri);
        inner.setProjection(projection);
        inner.setSelection(selection);
        inner.setSelectionArgs(selectionArgs);
        inner.setSortOrder(sortOrder);
    }

    /** loadInBackground: runs on the real loader's background thread. */
    public Cursor loadInBackground() {
        return x_3();
    }

    /** loadInBackground (shrunk name): the real CursorLoader's query. */
    public Cursor x_3() {
        return inner.query();
    }

    public void setUri(Uri uri) {
        inner.setUri(uri);
    }

    public void setProjection(String[] projection) {
        inner.setProjection(projection);
    }

    public void setSelection(String selection) {
        inner.setSelection(selection);
    }

    public void setSelectionArgs(String[] selectionArgs) {
        inner.setSelectionArgs(selectionArgs);
    }

    public void setSortOrder(String sortOrder) {
        inner.setSortOrder(sortOrder);
    }

    @Override
    protected void onStartLoading() {
        inner.startLoading();
    }

    @Override
    protected void onStopLoading() {
        inner.stopLoading();
    }

    @Override
    protected void onForceLoad() {
        inner.forceLoad();
    }

    @Override
    protected boolean onCancelLoad() {
        return inner.cancelLoad();
    }

    @Override
    protected void onAbandon() {
        inner.abandon();
    }

    @Override
    protected void onReset() {
        inner.reset();
    }

    /** The real CursorLoader doing the work; its background load calls back to the outer loader. */
    private final class Inner extends CursorLoader {

        Inner(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            return b_2.this.loadInBackground();
        }

        Cursor query() {
            return super.loadInBackground();
        }
    }
}
