/*
 * Receives the save result from AttendeeSync and always hands it to a ResultRunnable on the main
 * thread.
 */
package app.createaccount;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class SaveCallback implements BooleanListener {

    final CreateAccountPresenter presenterRef;

    SaveCallback(CreateAccountPresenter a) {
        presenterRef = a;
    }

    @Override
    public void onResult(Boolean success) {

        AppUtil.runOnMainThread(new ResultRunnable(this, success));
    }
}
