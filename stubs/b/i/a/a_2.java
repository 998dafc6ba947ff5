// Stand-in for androidx.cursoradapter.widget.CursorAdapter under its shrunk name; hands on to the real CursorAdapter.
package b.i.a;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

/**
 * The shrunk CursorAdapter: the real one with the shrunk names. bindView calls the shrunk
 * a(View, Context, Cursor), so a subclass may override either name.
 */
public abstract class a_2 extends androidx.cursoradapter.widget.CursorAdapter {

    public a_2(Context context, Cursor c) {
        super(context, c);
    }

    public a_2(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public a_2(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }

    /** bindView */
    public void a(View view, Context context, Cursor cursor) {
        throw new UnsupportedOperationException("bindView");
    }

    /** getCursor */
    public Cursor a() {
        return getCursor();
    }

    /** changeCursor: the old cursor is closed */
    public void a(Cursor cursor) {
        changeCursor(cursor);
    }

    /** swapCursor: returns the old cursor, not closed */
    public Cursor b(Cursor newCursor) {
        return swapCursor(newCursor);
    }
}
