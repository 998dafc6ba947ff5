// Stand-in for androidx.cursoradapter.widget.ResourceCursorAdapter under its shrunk name; does what the real ResourceCursorAdapter does on the shrunk CursorAdapter.
package b.i.a;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shrunk ResourceCursorAdapter. It must be a shrunk CursorAdapter (a_2), so it cannot
 * extend the real ResourceCursorAdapter; it inflates the given layouts as that class does.
 */
public abstract class c_2 extends a_2 {

    private int layout;
    private int dropDownLayout;
    private final LayoutInflater inflater;

    public c_2(Context context, int layout, Cursor c) {
        super(context, c, true);
        this.layout = this.dropDownLayout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public c_2(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layout = this.dropDownLayout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public c_2(Context context, int layout, Cursor c, int flags) {
        super(context, c, flags);
        this.layout = this.dropDownLayout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }

    public void setViewResource(int layout) {
        this.layout = layout;
    }

    public void setDropDownViewResource(int dropDownLayout) {
        this.dropDownLayout = dropDownLayout;
    }
}
