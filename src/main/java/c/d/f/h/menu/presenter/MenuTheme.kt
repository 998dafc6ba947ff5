package c.d.f.h.menu.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import com.selbero.azimov.AppIntegerIds
import com.selbero.azimov.ColorRes
import com.selbero.azimov.DimenRes
import com.selbero.azimov.model.ResourceUtils2
import com.selbero.azimov.model.ResourceUtils2.DrawableBuilder

/**
 * The theme to use for the menu presenter.
 */
class MenuTheme(context: Context) {

    /**
     * The textColor of the menu items.
     */
    val textColor: Int = ResourceUtils2.getColor(context,
            ColorRes.menudrawer_textColor)

    /**
     * The text size of the menu items.
     */
    val textSize: Float = ResourceUtils2.getDimension("menudrawer_textSize",
            DimenRes.menudrawer_textSize)

    /**
     * True if the menu item name is to be upper-case
     */
    val textUppercase: Boolean = ResourceUtils2.getInteger("menudrawer_textUppercase",
            AppIntegerIds.menudrawer_textUppercase) == 1

    /**
     * The textColor of the menu header.
     */
    val headerTextColor: Int = ResourceUtils2.getColor(context,
            ColorRes.menudrawer_header_textColor)

    /**
     * The text size of the menu header.
     */
    val headerTextSize: Float = ResourceUtils2.getDimension("menudrawer_header_textSize",
            DimenRes.menudrawer_header_textSize)

    /**
     * True if the menu header is to be upper-case
     */
    val headerTextUppercase: Boolean = ResourceUtils2.getInteger("menudrawer_header_textUppercase",
                                                        AppIntegerIds.menudrawer_header_textUppercase) == 1

    /**
     * The divider to use. Note that the divider is only used if one is created through
     * the builder.
     */
    val divider: Drawable?

    /**
     * Initialize the theme.
     */
    init {
        // Helper for creating the divider [Drawable]
        val builder = DrawableBuilder.create(context)
        // The divider colour comes from its own colour resource. It is built once per theme and
        // shared by both lists in NavMenuView.
        builder.setColor(ColorRes.menudrawer_divider)
        // divider is nullable, and NavMenuView adds no divider decorations when it is null.
        divider = builder.build()
    }
}
