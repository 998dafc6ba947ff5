/*
 * Dialog button listener that only dismisses the dialog which received the click, whichever button
 * was pressed.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final SharePromptRunnable owner;

	DismissClickListener2(SharePromptRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
