package com.pritelor.core.fragment;

import android.os.Bundle;

import app.core.components.presenter.MvpPresenter;
import app.core.components.view.BaseView;

/**
 * A fragment driven by a presenter that is made in onCreate and bound to the fragment's view
 * there, so that the presenter may deliver results as soon as the fragment exists. The presenter
 * is released when the fragment is destroyed.
 */
public abstract class PresenterFragment extends androidx.fragment.app.Fragment {

    protected MvpPresenter presenter;

    protected abstract MvpPresenter createPresenter();

    protected abstract BaseView asBaseView();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(asBaseView());
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
