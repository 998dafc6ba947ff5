/*
 * Main-thread step after login-or-skip: navigate at once unless promptLogin started another login,
 * whose callback then navigates.
 */
package com.selbero.azimov.profile;

class LoginCheckRunnable implements Runnable {
    final LoginListener holder;

    LoginCheckRunnable(LoginListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.tile.promptLogin(holder.activity)) {
            holder.tile.navigate();
        }
    }
}
