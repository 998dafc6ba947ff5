package com.selbero.azimov;

import androidx.appcompat.app.ActionBar;

import com.selbero.azimov.util.AppUtil;

/**
 * The base of the activities that show one screen over the app (the intro, the multi-event about
 * page): a content container (IdResources.content) and helpers for the action bar and links.
 */
public class BaseDialogActivity extends BaseActivity {

    /**
     * Shows the action bar and opens links for the screen.
     */
    protected final ActivityHelper activityHelper = new ActivityHelper();

    /**
     * Uses the base layout, whose container IdResources.content holds the screen.
     */
    protected void setBaseLayout() {
        setContentView(R.layout.base_dialog_activity);
    }

    public class ActivityHelper {

        public void showActionBar() {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }

        public void openUrl(String url) {
            AppUtil.openUrl(BaseDialogActivity.this, url);
        }
    }
}
