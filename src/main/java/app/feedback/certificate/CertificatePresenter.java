/*
 * Starts loading of the certificate event list by running an EventLoadTask on the shared executor,
 * which reports back through this presenter's view.
 */
package app.feedback.certificate;

import com.selbero.azimov.services.TaskExecutor;
import app.core.components.presenter.MvpPresenter;

/**
 * CertificatePresenter MVP presenter class
 */

public class CertificatePresenter extends MvpPresenter<CertificateView> {

    public void loadEvents() {
        new EventLoadTask(this).executeOnExecutor(TaskExecutor.getDefault().getExecutorService());
    }
}
