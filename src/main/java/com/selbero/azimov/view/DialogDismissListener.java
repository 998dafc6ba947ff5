/*
 * Dialog button handler that pushes the form's answers through syncAnswers, whichever button was
 * pressed.
 */
package com.selbero.azimov.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

   final FeedbackFormView host;

   DialogDismissListener(FeedbackFormView host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.host.syncAnswers();
   }
}
