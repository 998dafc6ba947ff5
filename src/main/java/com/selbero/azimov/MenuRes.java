package com.selbero.azimov;

/** The menu resource ids that the code names, under their R names. */
public final class MenuRes {

    private MenuRes() {
    }

    public static final int menu_roles_list = R.menu.menu_roles_list;
    public static final int share_menu = R.menu.share_menu;
}
