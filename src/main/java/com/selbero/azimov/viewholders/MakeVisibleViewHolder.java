/*
 * A list row whose switch follows SessionLiveApi's left state for the bound item. bind stores the
 * item, sets the title and then sets up the switch. The switch's listener runs JoinSessionRunnable
 * when it is checked and ItemActionRunnable, which leaves the session, when it is unchecked.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.IdResources;

public class MakeVisibleViewHolder extends BaseItemViewHolder {

    /**
     * Hides BaseViewHolder's item field of the same name; isHidden and the runnables read this
     * one, so bind must assign it before setupSwitch.
     */
    DataObject item;
    public Switch visibilitySwitch;


    public MakeVisibleViewHolder(View itemView) {
        super(itemView);
        bindSwitch(itemView);
    }

    private void setupSwitch() {
        Runnable joinAction = new JoinSessionRunnable(this);
        Runnable leaveAction = new ItemActionRunnable(this);
        // The switch shows as checked while the item has not been left.
        visibilitySwitch.setChecked(isHidden());
        visibilitySwitch.setOnClickListener(new CheckedSwitchListener(this, joinAction, leaveAction));
    }

    private boolean isHidden() {
        return !SessionLiveApi.getInstance().isLeft(item);
    }

    private void bindSwitch(View view) {
        visibilitySwitch = view.findViewById(IdResources.make_me_visible_switch);
    }

    @Override
    public void bind(DataObject item, Activity activity) {
        super.bind(item, activity);
        this.item = item;
        title.setText(item.name());
        setupSwitch();
    }
}
