package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LeadGenFragment owner;
    final Long id;
    final boolean flag;
    final String text;

    /**
     * Captures the id, flag and text so the click passes them unchanged to addLead, which opens the lead.
     */
    DeleteConfirmListener(LeadGenFragment leadGenFragment, Long aLong, boolean b, String string) {
        this.owner = leadGenFragment;
        this.id = aLong;
        this.flag = b;
        this.text = string;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.addLead(id, flag, text);
    }
}
