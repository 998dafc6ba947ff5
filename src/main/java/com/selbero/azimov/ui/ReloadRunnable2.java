package com.selbero.azimov.ui;

class ReloadRunnable2 implements Runnable {
    final ShareMyScheduleFragment owner;

    ReloadRunnable2(ShareMyScheduleFragment shareMyScheduleFragment) {
        this.owner = shareMyScheduleFragment;
    }

    @Override
    public void run() {
        // progressDialog may be null. dismissAllowingStateLoss() is called only when a dialog exists.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismissAllowingStateLoss();
        }
    }
}
