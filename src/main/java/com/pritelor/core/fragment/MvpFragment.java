package com.pritelor.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.components.presenter.MvpPresenter;
import app.core.components.view.BaseView;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.NavigationBundles;

/**
 * A fragment driven by a presenter: the presenter is made when the fragment is created, holds
 * the fragment's view from view creation until the view is destroyed, and ends with the fragment.
 */
public abstract class MvpFragment extends androidx.fragment.app.Fragment {

    public MvpPresenter presenter;

    /**
     * Makes the presenter; called once, when the fragment is created.
     */
    protected abstract MvpPresenter createPresenter();

    /**
     * The view that the presenter drives.
     */
    protected abstract BaseView getMvpView();

    /**
     * Whether the screen keeps the activity's action bar; a screen without one hides it while it
     * is shown.
     */
    protected boolean hasToolbar() {
        return true;
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * The navigation this screen was opened with, read from its arguments; null without one.
     */
    public Nav getNav() {
        return NavigationBundles.readNavigation(getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(getMvpView());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                if (hasToolbar()) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
