/*
 * Builds a two-tab feedback screen. onCreateView inflates the tab-strip layout and keeps the
 * ViewPager. onViewCreated then attaches a FeedbackPagerAdapter, styles and binds the tab strip,
 * and sets up the optional banner. Each page is a new list fragment from Product whose arguments
 * carry a FeedbackTabType: PENDING for index 0 and COMPLETED otherwise. onViewCreated dereferences
 * pager, so onCreateView must have run first.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.PagerSlidingTabStrip;

public class FeedbackTabFragment extends BaseNavFragment {
	private ViewPager pager;

    /**
     * Shows and loads the banner only when the configured URL is non-empty. Otherwise the image
     * keeps the visibility set by the layout and gets no click handler.
     */
    private void setupBanner(View ivBanner) {

        ImageView iv_banner = (ImageView)ivBanner.findViewById(IdResources.iv_banner);

        String imgBanner = AppConfig2.evaluationBannerPictureUrl();
        if (!TextUtils.isEmpty(imgBanner)) {
            iv_banner.setVisibility(View.VISIBLE);
            ImageLoader.ImageRequest.load(
                    iv_banner, imgBanner)
                    .start();

            // Banner clicks go to an InfoClickListener that is given this fragment.
            iv_banner.setOnClickListener(new InfoClickListener(this));
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(LayoutIds.fragment_tabstrip_pager, container,
				false);

		pager = (ViewPager) content.findViewById(IdResources.view_pager);

		return content;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Uses the child fragment manager because the page fragments are nested inside this
		// fragment.
		FeedbackPagerAdapter adapter = new FeedbackPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);

        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) view.findViewById(IdResources.tabs);
        TabStyler.applyStyle(strip);

        strip.setViewPager(pager);
        strip.setShouldExpand(true);

        
        // If a feedback sync is already running, its listener is set to null. An idle sync is left
        // untouched.
        if (Product.getInstance().getFeedbackSync().isRunning())
        {
        	Product.getInstance().getFeedbackSync().setListener(null);
        }

        setupBanner(view);
	}

	public class FeedbackPagerAdapter extends FragmentPagerAdapter {

		public FeedbackPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must match getPageTitle() and getItem(): index 0 is pending, and every other index is completed.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			if (position == 0) {
				return SemanticStrings.feedbacksTabPending();
			} else {
				return SemanticStrings.feedbacksTabCompleted();
			}
		}

		/**
		 * Each page is a new fragment from createFeedbackListFragment. Its tab type sits in the arguments
		 * under this key, and whatever reads it must use the same key string.
		 */
		@Override
		public Fragment getItem(int i) {

			Bundle bundle = new Bundle();

			if (i == 0) {
				bundle.putSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE",
						FeedbackTabType.PENDING);
			} else {
				bundle.putSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE",
						FeedbackTabType.COMPLETED);
			}

			// Builds a fresh fragment on each call. FragmentPagerAdapter calls getItem only when
			// it holds no fragment for that position yet, so the arguments are set once per page.
			Fragment fragment = Product.getInstance().createFeedbackListFragment();

			fragment.setArguments(bundle);

			return fragment;
		}

	}

	/**
	 * Enums are Serializable, which lets getItem store these values with putSerializable.
	 */
	public static enum FeedbackTabType {
		PENDING, COMPLETED
	}
}
