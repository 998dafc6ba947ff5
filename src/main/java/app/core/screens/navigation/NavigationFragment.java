package app.core.screens.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.NavigationBundles;

/**
 * A dialog that shows the screen of the Nav in its arguments (written with
 * NavigationBundles.writeNavigation).
 */
public class NavigationFragment extends b.k.a.d_2 {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // After a restore the child fragment manager brings the screen back itself.
        if (savedInstanceState != null) {
            return;
        }
        Nav nav = NavigationBundles.readNavigation(V());
        b.k.a.h_2 screen = nav != null ? nav.createFragment() : null;
        if (screen != null) {
            b.k.a.D transaction = W().a();
            transaction.b(view.getId(), screen);
            transaction.a();
        }
    }
}
