/*
 * Shows a tab strip above a view pager whose pages depend on feedback configuration and on the
 * user's synced roles. onViewCreated picks an adapter through createPagerAdapter, attaches it to
 * the pager, then binds the tab strip to that pager and styles it. Three adapters exist: two tabs
 * with evaluations and claim pages, a single evaluations page, or a single page that only shows a
 * permission-needed message.
 */
package app.feedback.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.certificate.claim.CertificateClaimFragment;
import app.certificate.claim.CertificateEvaluationsFragment;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.ui.BaseNavFragment;
import com.selbero.azimov.ui.EmptyTextFragment;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.PagerSlidingTabStrip;

public class CertificateFragment extends BaseNavFragment {


    public CertificateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the view_pager and tabs views that onViewCreated looks up and
        // casts.
        return inflater.inflate(LayoutIds.fragment_tabstrip_pager, container, false);
    }


    public PagerAdapter createPagerAdapter() {
        PagerAdapter result;
        FeedbackHelper helper = new FeedbackHelper();


        // With feedback disabled the tabbed adapter is used directly; the role checks would give
        // the same result, since isUserRoleAllowed returns true for every key then.
        if (helper.isFeedbackEnabled()) {
            boolean roleOk1 = helper.isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeOne());
            boolean roleOk2 = helper.isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeTwo());
            boolean hasAttendance = helper.isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeAttendance());
            // Type one and type two roles win over attendance: a user holding both a type one role
            // and the attendance role gets both tabs.
            if (roleOk1 || roleOk2) {
                result = new TabbedPagerAdapter(getChildFragmentManager());
            } else if (hasAttendance) {
                result = new SummaryPagerAdapter(getChildFragmentManager());
            } else {
                // No listed role matches, so only the permission message page is shown.
                result = new AnswersPagerAdapter(getChildFragmentManager());
            }
        } else {
            result = new TabbedPagerAdapter(getChildFragmentManager());
        }
        return result;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager pager = (ViewPager) view.findViewById(IdResources.view_pager);
        // The adapter is chosen each time the view is created, so the pages follow the roles
        // synced at that moment.
        PagerAdapter adapter = createPagerAdapter();
        pager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(IdResources.tabs);

        // Tab text is upper-cased only when the integer resource is exactly 1; any other value
        // leaves the case as it is.
        ResourceUtils2.IntegerResourceReader ir = ResourceUtils2.IntegerResourceReader.of(getContext());
        ir.read(AppIntegerIds.sliding_tab_favs_textUppercase);
        tabs.setAllCaps(ir.getValue() == 1);

        tabs.setViewPager(pager);

        TabStyler.applyStyle(tabs);

    }

    /**
     * One page whose title and body both come from the permission-needed strings; the position
     * argument is ignored.
     */
    public static class AnswersPagerAdapter extends FragmentPagerAdapter {
        AnswersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SemanticStrings.accreditationNeedsPermissionStateTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return EmptyTextFragment.newInstance(SemanticStrings.accreditationNeedsPermissionStateSubtitle());
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * One evaluations page, used when only the attendance role matches.
     */
    public static class SummaryPagerAdapter extends FragmentPagerAdapter {
         SummaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SemanticStrings.accreditationCreditsTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return new CertificateEvaluationsFragment();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Position 0 is the evaluations page and any other position the claim page; getCount limits
     * positions to 0 and 1.
     */
    public static class TabbedPagerAdapter extends FragmentPagerAdapter {
        TabbedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? SemanticStrings.accreditationCreditsTabTitle() : SemanticStrings.accreditationClaimTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built per call; FragmentPagerAdapter calls getItem only when the
            // manager holds no fragment for that position yet.
            return (position == 0) ? new CertificateEvaluationsFragment() : new CertificateClaimFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
