package app.createaccount;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final CreateAccountFragment fragment;

    SubmitClickListener(CreateAccountFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Submits only while the form exists (it is nulled in onDestroy()) and every field validates.
        if (fragment.view != null && fragment.view.isValid()) {
            CreateAccountPresenter presenter = (CreateAccountPresenter) fragment.presenter;
            presenter.submitAccount(fragment.view.getFields());
        }
    }
}
