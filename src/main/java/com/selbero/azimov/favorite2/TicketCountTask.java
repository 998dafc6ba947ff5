/*
 * Decides on the main thread whether registration can go ahead, based on the count. A null count
 * is an error, and a count of zero or less means the session is full. Both show a toast and report
 * the item's unchanged state through setAction. A positive count registers through the downloader
 * when one is available.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.RegistrationDownloader;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import app.appinfo.Product;

/**
 * Ticket counter task
 */
class TicketCountTask implements Runnable {

    TicketCountTask(TicketCountCallback holder, Integer count) {
        this.callbackHolder = holder;
        this.count = count;
    }

    final TicketCountCallback callbackHolder;
    final Integer count;

    @Override
    public void run() {
        if (count == null) {
            FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
            callbackHolder.helper.setAction(callbackHolder.callback);
        } else if (count <= 0) {
            FeedbackFactory.createToast().setMessageRes(StringRes.ticket_session_full).show();
            callbackHolder.helper.setAction(callbackHolder.callback);
        } else {
            RegistrationDownloader downloader = Product.getInstance().createFooterHelper();

            if (downloader != null) {
                // false is the same flag AccountFavoriteHelper passes when registering (which ==
                // 1). The registration callback receives the outcome.
                downloader.register(callbackHolder.activityRef, callbackHolder.helper.item, false, callbackHolder.callback);
                callbackHolder.helper.refreshStatus();
            } else {
                // With no downloader available, the item's current state is reported and nothing
                // is registered.
                callbackHolder.helper.setAction(callbackHolder.callback);
            }
        }
    }
}
