/*
 * Maps dimension resource names to integer identifiers, one public static final int per name, so
 * other code can name a dimension by a compile-time constant rather than a literal; the class
 * holds no methods or mutable state.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed; it only groups static constants.
 */
public final class DimenIds {
		/**
		 * Each field is a compile-time constant, so Java inlines its value into the code that
		 * reads it, and changing a value means recompiling those callers too.
		 */
		public static final int compat_button_inset_horizontal_material = 2131165298;
		public static final int compat_button_inset_vertical_material = 2131165299;
		public static final int compat_button_padding_horizontal_material = 2131165300;
		public static final int compat_button_padding_vertical_material = 2131165301;
		public static final int compat_control_corner_material = 2131165302;
		public static final int compat_notification_large_icon_max_height = 2131165303;
		public static final int compat_notification_large_icon_max_width = 2131165304;
		/**
		 * The values rise by one in name order within each group; here they run from 2131165416 to
		 * 2131165418, separate from the compat run above.
		 */
		public static final int fastscroll_default_thickness = 2131165416;
		public static final int fastscroll_margin = 2131165417;
		public static final int fastscroll_minimum_range = 2131165418;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165447;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131165448;
		public static final int item_touch_helper_swipe_escape_velocity = 2131165449;
		/**
		 * The notification group's fifteen entries run contiguously from 2131165541 to 2131165555.
		 */
		public static final int notification_action_icon_size = 2131165541;
		public static final int notification_action_text_size = 2131165542;
		public static final int notification_big_circle_margin = 2131165543;
		public static final int notification_content_margin_start = 2131165544;
		public static final int notification_large_icon_height = 2131165545;
		public static final int notification_large_icon_width = 2131165546;
		public static final int notification_main_column_padding_top = 2131165547;
		public static final int notification_media_narrow_margin = 2131165548;
		public static final int notification_right_icon_size = 2131165549;
		public static final int notification_right_side_padding_top = 2131165550;
		public static final int notification_small_icon_background_padding = 2131165551;
		public static final int notification_small_icon_size_as_large = 2131165552;
		public static final int notification_subtext_size = 2131165553;
		public static final int notification_top_pad = 2131165554;
		public static final int notification_top_pad_large_text = 2131165555;
}
