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
            fragment.n(getIntent().getExtras());

            b.k.a.D transaction = m().a();
            transaction.a(IdResources.layout, fragment);
            transaction.a();
        }
    }

    /**
     * A page asks for a permission through this activity (LocationFragment, request code 5): the
     * pager hands the result on to its pages.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        b.k.a.h_2 pager = m().a(IdResources.layout);
        if (pager != null) {
            pager.a(requestCode, permissions, grantResults);
        }
    }
}
