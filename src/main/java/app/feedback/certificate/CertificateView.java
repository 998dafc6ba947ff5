/*
 * Contract a certificate screen implements to receive loaded events, open one event by id and end
 * a refresh.
 */
package app.feedback.certificate;

import java.util.Collection;

import app.core.components.view.MvpView;

/**
 * CertificateView MVP view interface.
 */

public interface CertificateView extends MvpView<Collection<CertificateEvent>> {

    void showEvent(long eventId);

    void showEvents(Collection<CertificateEvent> events);

    void stopRefreshing();
}
