package com.selbero.azimov.util;

import com.selbero.azimov.detail.header.AttendeeTagsSection;
import com.selbero.azimov.detail.header.DetailsSection;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeSync;

/**
 * Who may see and edit an attendee's tags: the signed-in attendee edits the tags on their own
 * profile; a tags section belongs on attendee pages only.
 */
public final class TagPermissions {
    private TagPermissions() {
    }

    /**
     * @return true when the item is the signed-in attendee's own profile
     */
    public static boolean canEdit(DataObject item) {
        return AttendeeSync.getInstance().isAttendee(item);
    }

    /**
     * @return false for a tags section of an item that is not an attendee, true for every other
     *         section
     */
    public static boolean isAllowed(SectionItem section) {
        if (section instanceof AttendeeTagsSection) {
            DataObject item = ((DetailsSection) section).getItem2();
            return item != null && "attendee".equals(item.getType());
        }
        return true;
    }
}
