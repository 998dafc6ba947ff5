package app.core.framework.navigation;

import app.core.analytics.EventSink;
import app.core.analytics.events.ScreenEvent;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.favorite2.Nav;

/**
 * Opens a navigation straight in the main screen, as a tap on its menu item does: the screen view
 * is tracked and the route is posted.
 */
public class NavMenuItem {

    private final EventSink analytics;

    public NavMenuItem(EventSink analytics) {
        this.analytics = analytics;
    }

    public void open(Nav nav) {
        analytics.track(new ScreenEvent(nav.getPath()));
        EventBus.post(new FragmentRoute(nav));
    }
}
