package com.selbero.azimov.services;

import com.selbero.azimov.favorite2.PictureUploadTask;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.util.NetworkUtils;

import java.util.List;

/**
 * Task responsible for syncing pictures that are part of attendee messages
 *
 */
class MessageSyncTask implements Runnable {

    /**
     * Gives access to the message source whose messages are synced.
     */
    final SocialMessageManager owner;
    MessageSyncTask(SocialMessageManager owner) {
        this.owner = owner;
    }


    public void run() {
        // Without network the task does nothing, and a later sync must be submitted again.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // load messages
        List<FeedItem> messages = owner.messageSource.getMessages();

        // sync pictures for the given messages
        for (int i = 0; i < messages.size(); i++) {

            // Thread.interrupted() also clears the flag, so the check runs once per message;
            // cancel(true) in submitSync ends the loop between uploads.
            if (Thread.interrupted()) {
                // stop syncing pictures if we've been instructed to stop
                return;
            }

            FeedItem message = messages.get(i);

            PictureUploadTask task = new PictureUploadTask();
            task.withRequest(message);
            // Uploads run one after another on the current worker thread.
            task.uploadPicture();
        }


    }

}
