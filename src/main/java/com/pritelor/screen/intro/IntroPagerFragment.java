/*
 * Hosts the intro pages in a ViewPager with a dot indicator, a skip-all link and a bottom-bar skip
 * action. onActivityCreated wires the adapter and listeners, then asks IntroPagerPresenter to load
 * pages. Once they are loaded, the presenter calls showPages, which fills the adapter and shows
 * the current position. Swipes go through IntroPageChangeListener to selectPage, which stores the
 * position in the presenter and then refreshes the dots, actions and skip link. When no page is
 * left, done finishes LoaderIntroActivity with a result code.
 */
package com.pritelor.screen.intro;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.components.view.BaseView;
import app.strings.AppConfig2;
import com.pritelor.core.fragment.MvpFragment;
import com.pritelor.core.view.DotIndicatorView;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Intro.IntroPage;
import com.selbero.azimov.model.Intro.IntroType;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;

import java.io.Serializable;
import java.util.List;

public class IntroPagerFragment extends MvpFragment implements IntroPagerView, com.selbero.azimov.interfaces.Enableable {

    //================================================================================================================================================================
    // BASE METHODS
    //================================================================================================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_intro_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skipView = (TextView) view.findViewById(IdResources.tv_skip);
        negativeActionView = (TextView) view.findViewById(IdResources.tv_negative_action);
        arrowImage = (ImageView) view.findViewById(IdResources.iv_intro_arrow);
        dotIndicator = (DotIndicatorView) view.findViewById(IdResources.div_indicator);
        pager = (ViewPager) view.findViewById(IdResources.pager);
    }

    @Override
    protected BaseView getMvpView() {
        return asPagerView();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    //================================================================================================================================================================
    // OTHER BASE METHODS
    //================================================================================================================================================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = this.getView();

        //set the intro background
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.of(this.getContext());
        // The background is built from ColorRes.intro_bg and applied to the root view, which is
        // non-null here because onCreateView returned it.
        builder.setColor(ColorRes.intro_bg);
        ResourceUtils.setBackgroundDrawable(view, builder.build());

        // Without the skip-all config the skip view gets no listener. updateSkipVisibility still
        // toggles it, but showSkipIfAllowed only makes it visible when the same config is on.
        if (AppConfig2.introEnableSkipAll()) {
            skipView.setOnClickListener(new SkipAllClickListener(this));
        }

        // The negative text and the arrow share one SkipClickListener, so either one skips the
        // current page. When the bottom bar is disabled, both are hidden up front, and
        // updateActionsForPage keeps them hidden.
        if (AppConfig2.introEnableBottomBarNegativeButton()) {
            SkipClickListener skipListener = new SkipClickListener(this);
            negativeActionView.setOnClickListener(skipListener);
            arrowImage.setOnClickListener(skipListener);
        } else {
            hideActions();
        }

        // The adapter is set, and the dot indicator attached, before loadPages. This way showPages
        // always finds pagerAdapter assigned when the presenter calls it.
        pagerAdapter = new IntroPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        dotIndicator.setViewPager(pager);
        pager.addOnPageChangeListener(new IntroPageChangeListener(this));

        // when the fragment is started load the intro pages
        loadPages();
    }

    @Override
    protected IntroPagerPresenter createPresenter() {
        Serializable arg = getArguments().getSerializable(ARG_PAGE);
        // Any argument that is not an IntroPage, including a missing one, becomes null.
        // LoadPagesTask then returns an empty list, and showPage(0) finds no page and calls done
        // at once.
        IntroPage page = (arg instanceof IntroPage) ? (IntroPage) arg : null;
        return new IntroPagerPresenter(page);
    }

    @Override
    public boolean isEnabled2() {
        //back is consumed for mandatory pages
        return ((IntroPagerPresenter) getPresenter()).isCurrentPageRequired();
    }

    @Override
    public void done() {
        //go back, the startup is done
        Activity ac = getActivity();
        // Only finishes when hosted by LoaderIntroActivity; in any other activity done has no
        // effect.
        if (ac instanceof LoaderIntroActivity) {
            // LoaderIntroActivity sets this same result code 342 when back leaves the intro.
            ac.setResult(342);
            ac.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((IntroPagerPresenter) getPresenter()).restorePosition(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((IntroPagerPresenter) getPresenter()).savePosition(outState);
    }

    //================================================================================================================================================================
    // CONSTRUCTOR AND ARGUMENTS
    //================================================================================================================================================================

    public static IntroPagerFragment newInstance(IntroPage page) {
        // The IntroPage is serialized into the arguments; createPresenter reads it back under
        // ARG_PAGE.
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        IntroPagerFragment _return = new IntroPagerFragment();
        _return.setArguments(args);
        return _return;
    }

    private static final String ARG_PAGE = "ARG_PAGE";

    //================================================================================================================================================================
    // MEMBER VARIABLES
    //================================================================================================================================================================

    /**
     * Intro pager adapter
     */
    private IntroPagerAdapter pagerAdapter;

    //================================================================================================================================================================
    // UI MEMBER VARIABLES
    //================================================================================================================================================================

    private TextView skipView;
    private TextView negativeActionView;
    private ImageView arrowImage;
    private DotIndicatorView dotIndicator;
    private ViewPager pager;

    private void hideSkip() {
        // INVISIBLE keeps the skip view's layout space, unlike the GONE used for the negative text
        // in hideActions.
        skipView.setVisibility(View.INVISIBLE);
    }

    private void hideActions() {
        arrowImage.setVisibility(View.INVISIBLE);
        negativeActionView.setVisibility(View.GONE);
    }

    //================================================================================================================================================================
    // PRIVATE METHODS
    //================================================================================================================================================================


    /**
     * Select the page on the position, this will end up in reassigning value to the presenter as well as
     * updating the UI to match the page
     */
    void selectPage(int position) {
        ((IntroPagerPresenter) getPresenter()).setPosition(position);
        // The presenter's position is set first because updateSkipVisibility reads it through
        // isCurrentPageRequired. Reversing the order would decide skip visibility from the
        // previous page.
        showPage(position);
    }

    /**
     * Set up the actions
     */
    private void updateActionsForPage(int position) {
        // A null page means the position is beyond the loaded list, for example 0 with no pages,
        // and ends the intro through done.
        Intro page = pagerAdapter.getPage(position);

        if (page != null) {
            String skipButtonText = page.getActionSkip();
            // Matches the rule in IntroFragment.bindIntro: the bottom bar offers a skip only for
            // non-PLAIN, non-mandatory pages when the bottom-bar config is on. With skip text, the
            // text replaces the arrow; with empty or null text, only the arrow is shown.
            if (page.getType2() != IntroType.PLAIN &&
                    AppConfig2.introEnableBottomBarNegativeButton() &&
                    !page.isMandatory()) {
                if (!TextUtils.isEmpty(skipButtonText) &&
                        IntroType.PLAIN != page.getType2()) {
                    arrowImage.setVisibility(View.GONE);
                    negativeActionView.setVisibility(View.VISIBLE);
                    negativeActionView.setText(skipButtonText);
                } else {
                    arrowImage.setVisibility(View.VISIBLE);
                    negativeActionView.setVisibility(View.GONE);
                }
            } else {
                hideActions();
            }
        } else {
            done();
        }
    }

    /**
     * Load the pages, the pager is updated when they are loaded in
     */
    private void loadPages() {
        ((IntroPagerPresenter) getPresenter()).loadPages();
    }

    /**
     * Change the skip visibility If its not the last position
     */
    private void updateSkipVisibility(int position) {
        IntroPagerPresenter presenter = (IntroPagerPresenter) getPresenter();

        // Example with three pages: positions 0 and 1 can show skip, while position 2 equals
        // lastPosition and hides it. A mandatory current page hides skip at any position.
        boolean showSkip = !presenter.isCurrentPageRequired() && position != presenter.lastPosition();
        if (showSkip) {
            showSkipIfAllowed();
        } else {
            hideSkip();
        }
    }

    /**
     * Show the skip
     */
    private void showSkipIfAllowed() {
        //show skip, but only if its allowed to
        if (AppConfig2.introEnableSkipAll()) {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    //================================================================================================================================================================
    // CUSTOM METHODS
    //================================================================================================================================================================

    protected IntroPagerView asPagerView() {
        return this;
    }

    @Override
    public void showPage(int position) {
        // Refreshes the dots, the bottom actions and the skip link for one position;
        // updateActionsForPage calls done when the position has no page.
        dotIndicator.setCurrentItem(position);
        updateActionsForPage(position);
        updateSkipVisibility(position);
    }

    @Override
    public void showPages(List<Intro> pages) {
        pagerAdapter.setPages(pages);
        // currentPosition clamps a saved or stale position to the new list. For example, a
        // restored 4 with three pages shows page 2, and 0 with no pages, which ends the intro.
        int pagePosition = ((IntroPagerPresenter) getPresenter()).currentPosition();
        showPage(pagePosition);
    }
}
