/*
 * Builds an editable detail header for an attendee: createHeader inflates two text inputs filled
 * with the attendee's current first and last name, and getValues later reads them back as a map of
 * changed values. The inputs are kept in fields, so getValues works only after createHeader has
 * run. The theme text color and the picture area are set up alongside, and the thumbnail is
 * refreshed last.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.types.HeaderStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Editable header with the attendee's first and last name
 */
public class AttendeeEditHeaderSection extends AttendeeNameSection implements ValueSource {
    /**
     * Both inputs are assigned in createHeader and stay null until then; getValues reads them.
     */
    private EditText firstNameInput;
    private EditText lastNameInput;

    public AttendeeEditHeaderSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    protected String getFirstName() {
        return ((Attendee) item).getFirstName();
    }

    public String getLastName() {
        return ((Attendee) item).getLastName();
    }

    @Override
    protected View createHeader(HeaderStyle style, View parent, int layoutId) {
        // The fixed edit layout is always used; the style and layoutId arguments are not
        // consulted, and the picture decision below goes by getHeaderStyle().
        final View header = View.inflate(parent.getContext(), LayoutIds.attendee_edit_details_header, null);

        firstNameInput = (EditText) header.findViewById(IdResources.first_name);
        firstNameInput.setHint(SemanticStrings.firstNameHint());
        firstNameInput.setText(getFirstName());
        firstNameInput.requestFocus();

        lastNameInput = (EditText) header.findViewById(IdResources.last_name);
        lastNameInput.setHint(SemanticStrings.lastNameHint());
        lastNameInput.setText(getLastName());

        // The text color comes from a theme attribute; when the lookup yields null, both inputs
        // keep the layout's own color.
        final ResourceUtils2.ColorLookup colorLookup = ResourceUtils2.ColorLookup.of(getContext());
        colorLookup.attr(ColorRes.edit_details_header_textColor);
        final Integer textColor = colorLookup.get();
        if (textColor != null) {
            final int color = textColor;
            firstNameInput.setTextColor(color);
            lastNameInput.setTextColor(color);
        }

        // The title-only style has no picture
        if (getHeaderStyle() == HeaderStyle.TITLE) {
            thumbView = null;
            header.findViewById(IdResources.detail_picture_bg).setVisibility(View.GONE);
        } else {
            thumbView = (ImageView) header.findViewById(IdResources.thumb);
        }

        // Called after thumbView has been assigned or cleared, so it works with the view chosen
        // above.
        updateThumbnail(false);

        return header;
    }

    @Override
    protected View createView2(ViewGroup parent) {
        return createHeader(null, parent, getLayoutId((HeaderStyle) null));
    }

    @Override
    public Map<? extends String, ? extends String> getValues() {
        final Map<String, String> values = new HashMap<>();

        final String firstName = firstNameInput.getText().toString();
        final String lastName = lastNameInput.getText().toString();

        // Empty fields are left out rather than stored as empty strings, e.g. first name "Sam"
        // with a cleared last name gives {first_name=Sam}, and both cleared gives an empty map.
        if (!TextUtils.isEmpty(firstName)) {
            values.put("first_name", firstName);
        }

        if (!TextUtils.isEmpty(lastName)) {
            values.put("last_name", lastName);
        }

        return values;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
