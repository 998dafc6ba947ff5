/*
 * Builds the header shown above the matches list, adds it to the parent, and returns it. The first
 * source's type name decides the kind of header. If the config gives a banner view model, a banner
 * with a title and a remote image is built; otherwise a plain header shows the config's header
 * text. Either path returns null and adds nothing when there is nothing to show: a hidden banner
 * or empty text. All three methods are open, so a subclass can override either layout path.
 */
package app.matches.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.recommendations.R
import com.selbero.azimov.model.ResourceUtils2
import com.selbero.azimov.util.ImageLoader
import matches.header.HeaderConfig
import recommendation.usecase.RecommendationSource
import ui.recommendation.viewmodel.BannerHeaderViewModel

open class HeaderViewFactory(private val config: HeaderConfig) {

    open fun createView(type: String?,
                        objectTypeDTO: List<RecommendationSource>,
                        parent: ViewGroup) : View? {

        // Only the first source is consulted, and an empty list skips the config lookup and falls
        // back to the plain header.
        val viewModel =
                if (objectTypeDTO.isEmpty())
                    null
                else
                    config.createViewModel(objectTypeDTO[0].typeName)

        return if (viewModel != null)
            createBannerView(type, objectTypeDTO, parent, viewModel)
        else
            createHeaderView(type, objectTypeDTO, parent)

    }

    protected open fun createHeaderView(type: String?,
                                   objectTypeDTO: List<RecommendationSource>,
                                   parent: ViewGroup) : View? {
        val text = config.headerText

        if (text.isNotEmpty()) {
            // With attachToRoot false, inflate returns the inflated layout root, so the background,
            // lookup and click listener below act on that root, which is then added to parent.
            val headerView = LayoutInflater.from(parent.context).inflate(R.layout.header_matches, parent, false) ?: return null
            headerView.setBackgroundColor(ResourceUtils2.getColor(parent.context, R.attr.colorAccent))

            val txtHeader = headerView.findViewById<View>(R.id.txt_instructions_title) as TextView
            txtHeader.text = text

            // Tapping the plain header opens tag selection or the profile screen, as
            // ProfileClickListener decides.
            headerView.setOnClickListener(ProfileClickListener)
            parent.addView(headerView)

            return headerView
        } else {
            return null
        }

    }


    protected open fun createBannerView(type: String?,
                                   objectTypeDTO: List<RecommendationSource>,
                                   parent: ViewGroup,
                                   viewModel: BannerHeaderViewModel) : View? {

        // A hidden banner returns null before inflating, and the plain header is not used as a
        // fallback.
        if (viewModel.isHidden)
            return null

        val headerView = LayoutInflater.from(parent.context).inflate(R.layout.header_banner, parent, false) ?: return null

        headerView.background = ResourceUtils2.DrawableBuilder
                .fromResource(R.drawable.matches_banner_header_bg)
                .build()

        val title = headerView.findViewById<View>(R.id.tv_title) as TextView
        title.text = viewModel.title

        val image = headerView.findViewById<View>(R.id.iv_image) as ImageView
        val imageRequest = ImageLoader.ImageRequest.create(image, viewModel.imageUrl)
        imageRequest.setCenterCrop(true)
        // If the image load reports false, the title text is centered.
        imageRequest.setListener(GravityCenterListener(title))
        imageRequest.load()

        parent.addView(headerView)

        return headerView

    }
}
