/*
 * Holds the title TextView of an inflated header row and sets its text when StatusAdapter binds a
 * HeaderItem.
 */
package app.beacon.status;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.IdResources;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    HeaderViewHolder(View itemView) {
        super(itemView);
        // The header layout must contain a view with id tv_title.
        this.titleView = itemView.findViewById(IdResources.tv_title);
    }

    public void bindTitle(String title) {
        this.titleView.setText(title);
    }
}
