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

    /**
     * Same as LoginResultRunnable except that false and null are silent, with no error toast.
     */
    public void run() {

        //need to dismiss the progress dialog
        b.k.a.h_2 fragment = owner.fragment;
        if (fragment != null && fragment.va()) {
            owner.fragment.ab();
        }


        //result can be null
        if (success != null && success) {
            owner.presenter.onLoginSuccess();
        }

    }
}
