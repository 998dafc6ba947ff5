package com.selbero.azimov.multievent;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.strings.AppConfig2;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DimenResources;
import com.selbero.azimov.model.ResourceUtils2;

/**
 * The tile configuration object
 *
 */
public class EventTileConfig {

	/**
	 * Every value is read on each call from app config or resources, and nothing is cached. A
	 * config change therefore shows on the next tile built.
	 */
	private Context context;
    
    
	/**
	 * The context resolves colors and dimensions. Values from AppConfig2 do not use it.
	 */
	public EventTileConfig(Context context) {
		this.context = context;
	}

	/**
	 * Get whether or not the subtitle should be capitalized
	 *
	 * @return Subtitle capitalization
	 */
	public boolean isSubtitleCapitalized() {
		return AppConfig2.multiEventTileSubtitleUppercase();
	}

	/**
	 * Get whether or not the title should be capitalized
	 *
	 * @return Title capitalization
	 */
	public boolean isTitleCapitalized() {
		return AppConfig2.multiEventTileTitleUppercase();
	}

	/**
	 * Get whether or not tiles are enabled
	 *
	 * @return Tiles enabled
	 */
	public boolean isTileEnabled() {
		return AppConfig2.multiEventTileEnabled();
	}

	/**
	 * Get the tile height
	 *
	 * @param isTablet if device is tablet
	 * @return Tile height
	 */
	public int getTileHeight(boolean isTablet) {
		// Picks the tablet or phone height resource; the caller decides what counts as a tablet.
		if (isTablet) {
			return getDimensionFromResource(DimenResources.multi_event_tile_height_tablet);
		} else {
			return getDimensionFromResource(DimenResources.multi_event_tile_height_phone);
		}
	}

	/**
	 * Get the background drawable for a tile
	 *
	 * @return Background drawable
	 */
	public Drawable getBackgroundDrawable() {
		return ResourceUtils2.getDrawable("multi_event_background", true);
	}

	/**
	 * Get the section header title alignment
	 *
	 * @return Gravity flags
	 */
	public int getSectionHeaderTextSize() {
		return AppConfig2.multiEventTileSectionHeaderTitleAlignment();
	}

	/**
	 * Get the background drawable for the section header
	 *
	 * @return Section header drawable
	 */
	public Drawable getSectionHeaderBackground() {
		return ResourceUtils2.getDrawable("multi_event_tile_section_header_background", true);
	}

	/**
	 * Get the section header height
	 *
	 * @return Section header height
	 */
	public int getSectionHeaderHeight() {
		return getDimensionFromResource(DimenResources.multi_event_tile_section_header_height);
	}

	/**
	 * Ge the section header title indent
	 *
	 * @return Title indent
	 */
	public int getSectionHeaderTitleIndent() {
		return getDimensionFromResource(DimenResources.multi_event_tile_section_header_title_indent);
	}

	/**
	 * Get the section header title color
	 *
	 * @return Title color
	 */
	public int getSectionHeaderTitleColor() {
		return ResourceUtils2.getColor(context, ColorRes.multi_event_tile_section_header_title_color);
	}

	/**
	 * Get the section header shadow color
	 *
	 * @return Shadow color
	 */
	public int getSectionHeaderShadowColor() {
		return ResourceUtils2.getColor(context, ColorRes.multi_event_tile_section_header_title_shadow_color);
	}

	/**
	 * Get the section header shadow offset
	 *
	 * @return Shadow offset
	 */
	public float getSectionHeaderShadowOffset() {
		return AppConfig2.multiEventTileSectionHeaderTitleShadowOffset();
	}

	/**
	 * Get the section header shadow radius
	 *
	 * @return Shadow radius
	 */
	public float getSectionHeaderShadowRadius() {
		return  AppConfig2.multiEventTileSectionHeaderTitleShadowRadius();
	}

	/**
	 * Get the section header font size
	 *
	 * @return Font size
	 */
	public float getSectionHeaderFontSize() {
		return getTextSizeFromResource(DimenResources.multi_event_tile_section_header_title_font);
	}

	/**
	 * Get the tile subtitle alignment
	 *
	 * @return Alignment type
	 */
	public int getSubtitleAlignment() {
		// Returned as a gravity int, which EventTileView passes to setGravity.
		return AppConfig2.multiEventTileSubtitleAlignment();
	}

	/**
	 * Get the tile icon size
	 *
	 * @return Icon size
	 */
	public int getIconSize() {
		return getDimensionFromResource(DimenResources.multi_event_tile_icon_size);
	}

	/**
	 * Get the tile inner padding
	 *
	 * @return Inner padding
	 */
	public int getInnerPadding() {
		return getDimensionFromResource(DimenResources.multi_event_tile_inner_padding);
	}

	/**
	 * Get the tile padding
	 *
	 * @return Tile padding
	 */
	public int getPadding() {
		return getDimensionFromResource(DimenResources.multi_event_tile_padding);
	}

	/**
	 * Get the subtitle color
	 *
	 * @return Subtitle color
	 */
	public int getSubtitleColor() {
		return ResourceUtils2.getColor(context, ColorRes.multi_event_tile_subtitle_color);
	}
	
	/**
	 * Get the subtitle text size
	 */
	public float getSubtitleTextSize() {
		return getTextSizeFromResource(DimenResources.multi_event_tile_subtitle_font);
	}

	/**
	 * Get the subtitle max line limit
	 *
	 * @return Max line limit
	 */
	public int getSubtitleMaxLines() {
		// Passed to setLines, so the subtitle is always exactly this many lines tall, even when
		// shorter.
		return AppConfig2.multiEventTileSubtitleLines();
	}

	/**
	 * Get the title color
	 *
	 * @return Title color
	 */
	public int getTitleColor() {
		return ResourceUtils2.getColor(context, ColorRes.multi_event_tile_title_color);
	}

	/**
	 * Get the title text size
	 *
	 * @return Title text size
	 */
	public float getTitleTextSize() {
		return getTextSizeFromResource(DimenResources.multi_event_tile_title_font);
	}

	/**
	 * Get the title alignment
	 *
	 * @return Alignment type
	 */
	public int getTitleGravity() {
		// Returned as a gravity int, which EventTileView passes to setGravity.
		return AppConfig2.multiEventTileTitleAlignment();
	}

	/**
	 * Get the title max line limit
	 *
	 * @return Title max line limit
	 */
	public int getTitleMaxLines() {
		// Passed to setLines, so the title keeps this exact line count, even when the title is
		// hidden.
		return AppConfig2.multiEventTileTitleLines();
	}

	/**
	 * Get if the tile should be show an image as the tile background
	 *
	 * @return True if it should show
	 */
	public boolean isImageShown() {
		return AppConfig2.multiEventDirectLaunch();
	}

	/**
	 * Get if the tile should show a thumbnail
	 *
	 * @return True if it should show
	 */
	public boolean isThumbnailShown() {
		return AppConfig2.multiEventTileShowIcon();
	}

	/**
	 * Get if the section header should be visible
	 *
	 * @return True if it should show
	 */
	public boolean isSectionHeaderShown() {
		return AppConfig2.multiEventShowSorts();
	}

	/**
	 * Get if the tile subtitle should be visible
	 *
	 * @return True if it should show
	 */
	public boolean isSubtitleShown() {
		return AppConfig2.multiEventTileShowSubtitle();
	}

	/**
	 * Get if the tile title should be visible
	 *
	 * @return True if it should show
	 */
	public boolean isTitleShown() {
		return AppConfig2.multiEventTileShowTitle();
	}

	/**
	 * Method to help reduce the common pattern between resource fetching in List locations
	 *
	 * @param resourceId Resource id to get size from
	 * @return Dimension
	 */
	private int getDimensionFromResource(int resourceId) {
		// Gives a whole-pixel size, used for padding, icon size and tile height.
		ResourceUtils2.DimensionResolver dimenCalculator = ResourceUtils2.DimensionResolver.from(context);
		dimenCalculator.setResource(resourceId);
		return dimenCalculator.getPixelSize();
	}

	/**
	 * Method to help reduce the common pattern between resource fetching in List locations
	 *
	 * @param resourceId Resource id to get size from
	 * @return Dimension
	 */
	private float getTextSizeFromResource(int resourceId) {
		// Gives a float size for setTextSize, unlike the whole-pixel dimensions above.
		ResourceUtils2.DimensionResolver dimenCalculator = ResourceUtils2.DimensionResolver.from(context);
		dimenCalculator.setResource(resourceId);
		return dimenCalculator.getTextSize();
	}
}
