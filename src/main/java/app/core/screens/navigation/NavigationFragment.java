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
public class NavigationFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the child fragment manager brings the screen back itself.
        if (savedInstanceState != null) {
            return;
        }
        Nav nav = NavigationBundles.readNavigation(getArguments());
        androidx.fragment.app.Fragment screen = nav != null ? nav.createFragment() : null;
        if (screen != null) {
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(view.getId(), screen);
            transaction.commit();
        }
    }
}
