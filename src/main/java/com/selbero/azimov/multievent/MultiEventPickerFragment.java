package com.selbero.azimov.multievent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import app.appinfo.Product;

import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.ui.TabPagerFragment;

public class MultiEventPickerFragment extends TabPagerFragment {

    private static final String KEY_ARRAY_NAMES = "KEY_ARRAY_NAMES";
    protected Context context;
    protected String[] titles;

    /**
     * Static method to create a new instance of a {@link MultiEventPickerFragment} initiated with
     * the necessary arguments
     *
     * @param namesOfLists - String array of the names for each list
     * @return - the new instance
     */
    public static MultiEventPickerFragment newInstance(String[] namesOfLists) {
        // The names travel in an argument bundle under KEY_ARRAY_NAMES, and onCreate reads them
        // back into titles.
        final Bundle args = new Bundle();
        args.putStringArray(KEY_ARRAY_NAMES, namesOfLists);
        MultiEventPickerFragment multiEventPicker = new MultiEventPickerFragment();
        multiEventPicker.setArguments(args);
        return multiEventPicker;
    }

    @Override
    public void onPageSelected(int tabPosition) {
        // Tabs are told apart by their shown title, compared case-insensitively with the localized
        // string, not by position.
        super.onPageSelected(tabPosition);

        // check if the tab is "my events"
        if (titles[tabPosition]
                .equalsIgnoreCase(getString(StringRes.multievent_picker_main_my_events))) {
            // see if we are logged in
            String token = Product.getInstance().isSupported() ?
                    PreferenceStore.getInstance().getString("external_username", (String) null) :
                    SyncPrefs.getToken();
            // A null or empty token counts as logged out. Login opens again every time this tab is
            // selected while that holds.
            if (TextUtils.isEmpty(token)) {
                // launch login
                startActivity(new Intent(getActivity(), LoginFragmentActivity.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getArguments().getStringArray(KEY_ARRAY_NAMES);
        context = getActivity();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // titles is only set in onCreate, so the adapter must be created after it has run.
        return new MultiEventPagerAdapter2(getChildFragmentManager(), titles, context);
    }
}
