package matches.header

import com.selbero.azimov.Settings
import ui.recommendation.viewmodel.BannerHeaderViewModel

/**
 * What the match list shows above its matches, from the event's settings: a banner for an object
 * type (CONFIG_matches_banner_header, an object of banners by type name, each with title, image
 * and hidden), else the plain header text (CONFIG_matches_header_text; empty for none).
 */
class HeaderConfig {

    val headerText: String
        get() = Settings.getStringOrDefault("CONFIG_matches_header_text", "") ?: ""

    /**
     * The banner of this type, or null when the settings name none.
     */
    fun createViewModel(typeName: String): BannerHeaderViewModel? {
        val banner = Settings.getJSONObject("CONFIG_matches_banner_header").optJSONObject(typeName)
                ?: return null
        return BannerHeaderViewModel(banner.optString("title"),
                banner.optString("image"),
                banner.optBoolean("hidden", false))
    }
}
