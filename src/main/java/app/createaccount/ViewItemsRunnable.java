/*
 * Hands the loaded field list to the presenter's current view. LoadFieldsTask posts it through the
 * main handler, and it does nothing once no view is attached.
 */
package app.createaccount;

import java.util.ArrayList;

class ViewItemsRunnable implements Runnable {
    final LoadFieldsTask presenterRef;
    final ArrayList items;

    ViewItemsRunnable(LoadFieldsTask task, ArrayList list) {
        presenterRef = task;
        items = list;
    }

    @Override
    public void run() {
        CreateAccountScreen screen = presenterRef.handler.getView();
        if (screen != null) {
            screen.setData(items);
        }
    }
}
