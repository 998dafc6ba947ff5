/*
 * A detail row for share-my-schedule, built around a social helper that the constructor obtains
 * from Product. The row shows the helper's name, with a check mark while sharing is on and an
 * empty check box otherwise. getState shows the row only when the helper reports sharing as
 * available. isEnabled is read when the view is built, and isAvailable each time the state is
 * asked.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import app.appinfo.Product;
import app.core.components.ShareScheduleContract;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ImageUtils;

/**
 * Shows whether the schedule is shared on the configured social network; hidden when sharing is
 * not available.
 */
public class ShareScheduleSection extends DetailsSection {
    /** The share-my-schedule helper */
    private final ShareScheduleContract helper;

    public ShareScheduleSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
        // Each section creates its own helper, and keeps it for its lifetime.
        helper = Product.getInstance().createSocialHelper();
    }

    @Override
    protected View createView2(ViewGroup parent) {
        // The helper's name is the row's title.
        ImageUtils.Builder builder = ImageUtils.Builder.create(getContext(), helper.getName());
        // The check mark shows that the schedule is being shared.
        builder.setIcon(helper.isEnabled() ? DrawableIds.checkmark_gray : DrawableIds.btn_check_off_holo_dark);
        // Colours the title like the other detail rows.
        builder.setTitleColor(ResourceUtils2.getColor(Controller.getContext(), ColorRes.details_row_title_textColor));
        return builder.build();
    }

    @Override
    public SectionItem.SectionState getState() {
        // Only availability decides visibility; whether sharing is turned on changes only the
        // icon.
        if (helper.isAvailable()) {
            return SectionItem.SectionState.VISIBLE;
        }
        return SectionItem.SectionState.HIDDEN;
    }
}
