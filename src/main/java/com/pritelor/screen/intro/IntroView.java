package com.pritelor.screen.intro;

import app.core.components.view.BaseView;

/**
 * The view of one intro page.
 */
public interface IntroView extends BaseView {

    /**
     * Puts the logged-in attendee's name into the page title.
     */
    void updateUserName();
}
