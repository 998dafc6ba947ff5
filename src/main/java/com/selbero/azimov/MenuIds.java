package com.selbero.azimov;

/** The menu resource ids that the code names, under their R names. */
public final class MenuIds {

    private MenuIds() {
    }

    public static final int lead_menu = R.menu.lead_menu;
    public static final int menu_create_user = R.menu.menu_create_user;
    public static final int menu_my_profile = R.menu.menu_my_profile;
    public static final int menu_search = R.menu.menu_search;
    public static final int psn_post = R.menu.psn_post;
}
