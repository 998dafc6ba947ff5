/*
 * Groups child sections under a shared title view and shows that title only while at least one
 * child is VISIBLE and the title text is non-empty. createView builds the header view hidden.
 * addChild then registers each child, takes the title from the first child with a label and
 * recomputes visibility. Children report changes through onSelected, which rescans them all. The
 * header has no loader and no content of its own, and it ignores lifecycle callbacks.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.IntegerRes;
import com.selbero.azimov.favorite.ItemCallback;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.TextUtil;
import com.selbero.azimov.view.HeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HeaderSection implements SectionItem, ItemCallback {
    private HeaderView headerView;
    private TextView titleView;
    /**
     * Starts HIDDEN and changes only in onSelected.
     */
    private SectionItem.SectionState sectionState = SectionItem.SectionState.HIDDEN;
    private List<SectionItem> children = new ArrayList<>();
    /**
     * Empty until a child with a non-empty label is added; createView reads it through getLabel.
     */
    private String headerText = "";

    // The header takes its text from the first child that is added.
    private void bindHeaderText(SectionItem sectionItem) {
        // A child with an empty label leaves headerText empty, so the next child's label is tried.
        if (TextUtils.isEmpty(this.headerText)) {
            this.headerText = sectionItem.getLabel();
            // Uppercased only when the resource value is 1; the default 0 keeps the label's case.
            if (ResourceUtils2.getIntValue("details_section_header_textUppercase", 0) == 1) {
                this.headerText = TextUtil.toUpperCase(this.headerText);
            }
            // Requires createView to have run already, otherwise titleView is null here.
            this.titleView.setText(this.headerText);
            this.titleView.setTextSize(ResourceUtils2.getDimensionRes("details_section_header_textSize", DimenRes.details_section_header_textSize));
            this.titleView.setTypeface(null, ResourceUtils2.getIntegerRes("details_section_header_textStyle", IntegerRes.details_section_header_textStyle));
        }
    }

    /**
     * createView must be called before any child is added, because the text binding and the
     * visibility update both use its views.
     */
    public void addChild(SectionItem sectionItem) {
        this.children.add(sectionItem);
        // Registers this header as the child's callback before the state check.
        sectionItem.bindTo(this);
        bindHeaderText(sectionItem);
        // Recomputing here lets a header show as soon as a VISIBLE child is added.
        onSelected(sectionItem);
    }

    @Override
    public void bindTo(ItemCallback callback) {
    }

    @Override
    public void collapse() {
    }

    @Override
    public long getId() {
        // -2 keeps the header's id apart from EmptySection's -1.
        return -2L;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getLabel() {
        return this.headerText;
    }

    @Override
    public SectionItem.SectionState getState() {
        return this.sectionState;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // When called before any child is added, getLabel still returns an empty string, so the
        // builder gets no text and bindHeaderText sets it later.
        ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(Controller.getApplication(), getLabel());
        builder.setPrefix("details_");
        this.headerView = builder.build();
        // Kept GONE until updateVisibility finds a visible child and a title.
        this.headerView.setVisibility(View.GONE);
        this.titleView = (TextView) this.headerView.findViewById(IdResources.detail_item_title);
        return this.headerView;
    }

    private void updateVisibility() {
        // Example: a visible child labelled "Tickets" shows the header, while a visible child
        // whose label is empty keeps it GONE.
        if (SectionItem.SectionState.VISIBLE.equals(this.sectionState) && !TextUtils.isEmpty(this.headerText)) {
            this.headerView.setVisibility(View.VISIBLE);
        } else {
            this.headerView.setVisibility(View.GONE);
        }
    }

    // The header is visible as long as at least one child is visible.
    @Override
    public void onSelected(SectionItem sectionItem) {
        boolean z;
        Iterator<SectionItem> it = this.children.iterator();
        while (true) {
            if (!it.hasNext()) {
                z = false;
                break;
            } else if (it.next().getState().equals(SectionItem.SectionState.VISIBLE)) {
                z = true;
                break;
            }
        }
        // Any other child state, such as NOT_ATTACHED, counts as not visible.
        this.sectionState = z ? SectionItem.SectionState.VISIBLE : SectionItem.SectionState.HIDDEN;
        updateVisibility();
    }
}
