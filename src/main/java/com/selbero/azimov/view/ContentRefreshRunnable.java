/*
 * Main-thread step of ContentRefreshCallback: it reaches the form through the callback's host and
 * calls refreshContent.
 */
package com.selbero.azimov.view;

class ContentRefreshRunnable implements Runnable {

   final ContentRefreshCallback host;

   ContentRefreshRunnable(ContentRefreshCallback host) {
      this.host = host;
   }

   @Override
   public void run() {
      this.host.host.refreshContent();
   }
}
