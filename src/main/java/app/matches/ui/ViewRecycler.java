/*
 * Pools views by item view type: recycle pushes a view onto that type's stack, and obtain pops the
 * most recently recycled one or returns null when none is pooled.
 */
package app.matches.ui;

import android.util.SparseArray;
import android.view.View;

import com.selbero.azimov.interfaces.ViewTarget;

import java.util.Stack;

/**
* Recycle views
 * @param <T> the view type
*/
public class ViewRecycler<T extends View>
    implements
        ViewTarget<T> {

    /**
     * A type's stack is created the first time a view of that type is recycled.
     */
    SparseArray<Stack<T>> stacks = new SparseArray<>();

    public void recycle(int itemViewType, T view) {
        Stack<T> stack = stacks.get(itemViewType);
        if (stack == null) {
            stack = new Stack<>();
            stacks.put(itemViewType, stack);
        }
        stack.add(view);
    }

    public T obtain(int itemViewType) {
        Stack<T> stack = stacks.get(itemViewType);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return stack.pop();
    }
}
