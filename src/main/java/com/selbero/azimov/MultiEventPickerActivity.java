package com.selbero.azimov;

import android.os.Bundle;

import com.selbero.azimov.multievent.MultiEventPagerFragment;

/**
 * The paged multi-event picker of one category. The intent's extras (the page titles under
 * "KEY_ARRAY_NAMES" and the category under "EXTRA_CATEGORY") become the pager's arguments.
 */
public class MultiEventPickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            MultiEventPagerFragment fragment = new MultiEventPagerFragment();
            fragment.setArguments(getIntent().getExtras());

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdResources.layout, fragment);
            transaction.commit();
        }
    }

    /**
     * A page asks for a permission through this activity (LocationFragment, request code 5): the
     * pager hands the result on to its pages.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        androidx.fragment.app.Fragment pager = getSupportFragmentManager().findFragmentById(IdResources.layout);
        if (pager != null) {
            pager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
