/*
 * Shows the tags selected for an attendee as tag chips, and offers edit and add buttons to users
 * allowed to edit. A TagManager keyed by the item's serial is made only for items of type
 * "attendee". For any other type tagSource stays null, so no tags load and only the add button
 * shows to editors. createView2 inflates the layout, wires clicks to openTags, then loads tags and
 * sets the buttons. onAttach repeats the load and the button update so the view reflects the
 * current selection. The buttons and the tags area all lead to openTags, which logs an analytics
 * event and posts a navigation request.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.analytics.TagManager;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.interfaces.SelectionManager;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.TagPermissions;
import com.selbero.azimov.view.FlowLayout;
import com.selbero.azimov.view.TagView;

import java.util.Collection;

public class AttendeeTagsSection extends DetailsSection {
    private View addButton;
    private TextView descriptionView;
    private View editButton;
    private ViewGroup tagsHolder;
    /**
     * Filled by loadTags from tagSource; null until then.
     */
    private Collection<SelectableItem> tags;
    /**
     * Null unless the item's type is "attendee".
     */
    private SelectionManager tagSource;

    public AttendeeTagsSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
        loadAttendeeTags();
    }

    private void addTagViews() {
        // Chips are appended, so the holder must be emptied before a second call, as onAttach
        // does.
        for (SelectableItem tag : this.tags) {
            TagView tagView = new TagView(tag, this.navigationItem, this.tagsHolder);
            // Chips are display only; taps are left to the surrounding views.
            tagView.setClickable(false);
            this.tagsHolder.addView(tagView);
        }
    }

    private void loadAttendeeTags() {
        if ("attendee".equals(this.item.getType())) {
            this.tagSource = new TagManager(String.valueOf(this.item.getSerial()));
        }
    }

    private void loadTags() {
        if (this.tagSource != null) {
            this.tags = this.tagSource.getSelectedItems();
            addTagViews();
        }
    }

    private void updateButtons() {
        if (TagPermissions.canEdit(this.item)) {
            SelectionManager selectionManager = this.tagSource;
            boolean z = false;
            // Example: with two tags selected the edit button shows and the add button and
            // description hide; with no selection or no tagSource it is the reverse.
            if (selectionManager != null && selectionManager.hasSelection()) {
                z = true;
            }
            this.editButton.setVisibility(z ? View.VISIBLE : View.GONE);
            this.addButton.setVisibility(z ? View.GONE : View.VISIBLE);
            // The description always mirrors the add button.
            this.descriptionView.setVisibility(this.addButton.getVisibility());
            return;
        }
        this.editButton.setVisibility(View.GONE);
        this.addButton.setVisibility(View.GONE);
        this.descriptionView.setVisibility(View.GONE);
    }

    @Override
    protected View createView2(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.section_tags, viewGroup, false);
        this.tagsHolder = (FlowLayout) inflate.findViewById(IdResources.layout_tags_holder);
        TextView textView = (TextView) inflate.findViewById(IdResources.txt_edit_tag);
        TextView textView2 = (TextView) inflate.findViewById(IdResources.txt_add_tag);
        this.descriptionView = (TextView) inflate.findViewById(IdResources.txt_description);
        this.descriptionView.setText(SemanticStrings.sectionAddTagDescription());
        this.editButton = inflate.findViewById(IdResources.btn_edit);
        this.addButton = inflate.findViewById(IdResources.btn_add);
        // Without edit permission the button labels and click listeners are never set, and
        // updateButtons keeps both buttons gone.
        if (TagPermissions.canEdit(this.item)) {
            textView.setText(SemanticStrings.sectionEditTags());
            textView2.setText(SemanticStrings.sectionAddTagButton());
            this.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AttendeeTagsSection.this.openTags(true);
                }
            });
            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AttendeeTagsSection.this.openTags(true);
                }
            });
        }
        // The tags area opens the tag list, not the editor, whatever the permission.
        inflate.findViewById(IdResources.layout_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AttendeeTagsSection.this.openTags(false);
            }
        });
        loadTags();
        updateButtons();
        return inflate;
    }

    @Override
    public SectionItem.SectionState getState() {
        // Editors always see the section, even with no tags, because the add button is shown to
        // them; others see it only when a selection exists.
        if (!TagPermissions.canEdit(this.item)) {
            SelectionManager selectionManager = this.tagSource;
            if (selectionManager == null || !selectionManager.hasSelection()) {
                return SectionItem.SectionState.HIDDEN;
            }
        }
        return SectionItem.SectionState.VISIBLE;
    }

    @Override
    public void onAttach() {
        // Checking tagsHolder skips the reload before createView2 has run; the holder is emptied
        // first because loadTags appends.
        if (this.tagsHolder != null && getState() == SectionItem.SectionState.VISIBLE) {
            this.tagsHolder.removeAllViews();
            loadAttendeeTags();
            loadTags();
        }
        if (this.view != null) {
            updateButtons();
        }
        super.onAttach();
    }

    /** Opens the tag editor ({@code true}) or the attendee's tag list ({@code false}). */
    private void openTags(boolean z) {
        String str;
        String str2;
        if (z) {
            str = "Edit Tags Opened";
            str2 = "/tags_selection";
        } else {
            str = "Show Attendee Tags";
            str2 = "/tags";
        }
        // Example: openTags(true) logs "Edit Tags Opened" and navigates to "/tags_selection" with
        // the item's serial as a string.
        registerAnalytics(new SettingsEvent(this.navigationItem, str, null));
        Nav nav = new Nav(str2);
        nav.setSerial(String.valueOf(this.item.getSerial()));
        ReplaceInfoUtil.post(nav);
    }
}
