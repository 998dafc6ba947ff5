/*
 * Profile tile for a configured URL that is always available and opens external links inside the
 * app's web route.
 */
package com.selbero.azimov.profile;

import android.content.Context;
import android.net.Uri;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;

public class WebsiteTile extends Tile {

    private final String url;

    public WebsiteTile(String title, String url) {
        super(title);
        this.url = url;
    }

    @Override
    public Nav getRoute() {
        //check if it's an app url
        Uri uri = Uri.parse(url);
        Nav nav;
        String appScheme = Controller.getContext().getString(StringRes.app_url_scheme);
        // An absolute URL with any other scheme, such as http, opens through the "/web" route with
        // the URL as its target; relative URLs and app-scheme URLs become a route directly.
        if (!uri.isRelative() && !appScheme.equals(uri.getScheme())) {
            nav = new Nav("/web");
            nav.setTargetUrl(url);
        } else {
            nav = new Nav(uri);
        }
        return nav;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    protected String getBackgroundName() {
        return "my_profile_website_bg";
    }
}
