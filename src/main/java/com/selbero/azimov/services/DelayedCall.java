/*
 * Runnable that calls LinkedInUtils.showPostDialog with the activity, token, secret, title, link
 * and callback held by a ProfileUpdateCallback.
 */
package com.selbero.azimov.services;

class DelayedCall implements Runnable {
    final ProfileUpdateCallback args;

    DelayedCall(ProfileUpdateCallback args) {
        this.args = args;
    }

    @Override
    public void run() {
        LinkedInUtils.showPostDialog(args.activity, args.oauthToken, args.oauthSecret, args.title, args.link, args.callback);
    }
}
