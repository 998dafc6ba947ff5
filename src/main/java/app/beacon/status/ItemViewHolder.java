/*
 * Binds one StatusItem row: title and subtitle text, a checkbox mirroring the pass flag, and a
 * subtitle color that turns red on failure. The views and both colors are looked up once per
 * holder, so rebinding only sets values.
 */
package app.beacon.status;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;

class ItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    private final TextView subtitleView;

    private final CheckBox checkBox;

    private final int blackColor;
    private final int redColor;

    ItemViewHolder(View itemView) {
        super(itemView);

        // The item layout must provide tv_title, tv_subtitle and cb_status.
        this.titleView = itemView.findViewById(IdResources.tv_title);
        this.subtitleView = itemView.findViewById(IdResources.tv_subtitle);
        this.checkBox = itemView.findViewById(IdResources.cb_status);
        this.blackColor = itemView.getContext().getResources().getColor(ColorRes.black);
        this.redColor = itemView.getContext().getResources().getColor(ColorRes.red);
    }

    public void bindSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
    }

    public void bindTitle(String title) {
        this.titleView.setText(title);
    }

    public void bindStatus(boolean status) {
        // True gives black subtitle text and a checked box, and false gives red text and an
        // unchecked box. Both are set on every call, so a recycled holder never keeps an earlier
        // row's state.
        if (status) {
            this.subtitleView.setTextColor(this.blackColor);
        } else {
            this.subtitleView.setTextColor(this.redColor);
        }
        this.checkBox.setChecked(status);
    }
}
