package com.selbero.azimov.interfaces;

import android.content.Context;

/**
 * Used to linked context listeners to the current item.
 */
public interface ContextListener {
    /**
     * Any Context is accepted here, though the parameter is named activity.
     */
    void onContext(int menuId, Context activity);

    void setResultListener(StringIntListener optionsMenuHandler);
}
