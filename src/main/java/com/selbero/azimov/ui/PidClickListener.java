/*
 * Opens PidDetailsActivity for the EventItem held as the clicked view's tag, putting it into the
 * intent's extras as a Serializable under a fixed key. Views whose tag is null or is not an
 * EventItem are ignored.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.PidDetailsActivity;
import com.selbero.azimov.model.EventItem;

class PidClickListener implements View.OnClickListener {
    final CustomSearchFragment fragment;

    PidClickListener(CustomSearchFragment customSearchFragment) {
        this.fragment = customSearchFragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && (tag instanceof EventItem)) {
            EventItem eventItem = (EventItem) tag;
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ", eventItem);
            Intent intent = new Intent(this.fragment.getActivity(), PidDetailsActivity.class);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
        }
    }
}
