/*
 * Shows an attendee's schedule as a collapsible list built by a ViewTags adapter, with
 * EventClickListener2 handling row clicks. A text view with the empty-schedule message serves as
 * the extra view. The section is NOT_ATTACHED unless the social helper is enabled and EventLoaders
 * reports agenda data for the attendee; otherwise the base state applies.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.ViewTags;
import app.appinfo.Product;
import app.strings.SemanticStrings;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.AzimovTextView;

public class TextSection extends AdapterSection {

    private View.OnClickListener clickListener = new EventClickListener2(this);

    public TextSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    private Attendee getAgenda() {
        // The item is cast directly, so this section needs an Attendee item.
        return (Attendee) this.item;
    }

    @Override
    protected View getExtraView() {
        final TextView textView = new AzimovTextView(this.context);
        textView.setPadding(5, 5, 5, 5);
        textView.setText(SemanticStrings.detailsFriendSocialScheduleEmptyMessage());
        return textView;
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            ViewTags viewTags = new ViewTags(activity, null, clickListener, "");
            viewTags.setCollapsible(true);
            return viewTags;
        }
        return null;
    }

    @Override
    public SectionItem.SectionState getState() {
        if (Product.getInstance().createSocialHelper().isEnabled() && EventLoaders.getInstance().hasAgendaData(getAgenda())) {
            return super.getState();
        }
        return SectionItem.SectionState.NOT_ATTACHED;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader is keyed on the attendee, not on the loader id or arguments.
        return EventLoaders.getInstance().createAgendaLoader(getAgenda());
    }
}
