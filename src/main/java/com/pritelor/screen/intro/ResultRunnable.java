/*
 * Closes the progress dialog on the main thread and calls onLoginSuccess only for a true result;
 * false and null just close the dialog.
 */
package com.pritelor.screen.intro;

class ResultRunnable implements Runnable{
    final ResultCallback owner;
    final Boolean success;

    ResultRunnable(
            ResultCallback owner,
            Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    public void run() {

        //need to dismiss the progress dialog
        androidx.fragment.app.Fragment fragment = owner.fragment;
        if (fragment != null && fragment.isAdded()) {
            owner.fragment.dismissAllowingStateLoss();
        }


        //result can be null
        if (success != null && success) {
            owner.presenter.onLoginSuccess();
        }

    }
}
