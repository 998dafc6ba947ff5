/*
 * Applies a save result on the main thread: true exits the screen, while false or null only hides
 * loading. Nothing happens once the presenter has no view.
 */
package app.createaccount;

class ResultRunnable implements Runnable {
    final SaveCallback screenRef;
    final Boolean success;

    ResultRunnable(SaveCallback a, Boolean bool) {
        screenRef = a;
        success = bool;
    }

    @Override
    public void run() {
        CreateAccountScreen screen = screenRef.presenterRef.getView();
        if (screen != null) {
            if (success != null && success) {
                screen.cancelAndExit();
            } else {
                screen.hideLoading();
            }
        }
    }
}
