/*
 * Holds dimen resource ids under their R names in a class that cannot be instantiated. Each
 * constant is an id whose size is read through Resources and converted to pixels for the current
 * display.
 */
package com.selbero.azimov;

/** The dimen resource ids that the code names, under their R names. */
public final class DimenResources {

    private DimenResources() {
    }

    /**
     * The phone and tablet heights are separate ids, so the caller picks one; nothing in this
     * class chooses between them.
     */
    public static final int multi_event_tile_height_phone = R.dimen.multi_event_tile_height_phone;
    public static final int multi_event_tile_height_tablet = R.dimen.multi_event_tile_height_tablet;
    public static final int multi_event_tile_icon_size = R.dimen.multi_event_tile_icon_size;
    public static final int multi_event_tile_inner_padding = R.dimen.multi_event_tile_inner_padding;
    public static final int multi_event_tile_padding = R.dimen.multi_event_tile_padding;
    public static final int multi_event_tile_section_header_height = R.dimen.multi_event_tile_section_header_height;
    public static final int multi_event_tile_section_header_title_font = R.dimen.multi_event_tile_section_header_title_font;
    public static final int multi_event_tile_section_header_title_indent = R.dimen.multi_event_tile_section_header_title_indent;
    public static final int multi_event_tile_subtitle_font = R.dimen.multi_event_tile_subtitle_font;
    public static final int multi_event_tile_title_font = R.dimen.multi_event_tile_title_font;
}
