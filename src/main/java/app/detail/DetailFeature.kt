/*
 * Wires the detail screen: it registers detail routes to the details fragment, picks a presenter
 * for a screen from its navigation state, and hands display styles and section factories to the
 * product. The section registry is created once per feature on first access, so providers
 * registered through detailSections stay available for later lookups.
 */
package app.detail

import app.appinfo.Product
import app.detail.sections.DetailSectionRegistryImpl
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import androidx.fragment.app.Fragment
import com.selbero.azimov.analytics.AttendeeEmailAction
import com.selbero.azimov.analytics.EditMenuFragment
import com.selbero.azimov.analytics.ModuleTabsController
import com.selbero.azimov.analytics.SectionsController
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.items.CursorItemFactory
import com.selbero.azimov.model.ActionTypes
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionedScreen
import com.selbero.azimov.ui.DetailsFragment

open class DetailFeature(private val product: Product) : DetailFeatureSpec {
    override fun init() {
        // The route target is taken from the delegate's class name, so a subclass overriding
        // getDelegate redirects all seven routes; a fragment instance is created only to read that
        // name.
        getDelegate().javaClass.apply {
            Nav.registerRoute("/agenda_item", name)
            Nav.registerRoute("/meeting", name)
            Nav.registerRoute("/attendee", name)
            Nav.registerRoute("/event", name)
            Nav.registerRoute("/index", name)
            Nav.registerRoute("/lead", name)
            Nav.registerRoute("/venue", name)
        }
    }

    override fun getDelegate(): Fragment {
        return DetailsFragment()
    }

    override fun createPresenter(view: BottomBarHolder): SectionedScreen {
        // Without navigation, the default sections presenter is used.
        val nav = view.navigation ?: return SectionsController(view, this)

        // Editing is checked before the model type, so an attendee being edited gets
        // EditMenuFragment; a null resolved model falls through to SectionsController.
        return when {
            nav.isEditing -> {
                when {
                    nav.path == "/lead" -> ModuleTabsController(view, this)
                    else -> EditMenuFragment(view, this)
                }
            }

            nav.resolveModel()?.type == "attendee" -> {
                AttendeeEmailAction(view, this)
            }

            else -> {
                SectionsController(view, this)
            }
        }
    }

    override fun getDisplayStyle(style: String): ActionTypes.DisplayStyle {
        return product.getDetailDisplayStyle(style)
    }

    override fun getParams(): ViewHolderFactory = TabMenuItem.FACTORY

    override fun createDetailsSectionFactory(dataObject: DataObject, view: BottomBarHolder): CursorItemFactory {
        return product.getDetailsSectionFactory(dataObject, view)
    }

    override val detailSections: DetailSectionProviderFactory
        get() = factory

    override fun getPath(): String = "/detail"

    private val factory: DetailSectionProviderFactory by lazy { DetailSectionRegistryImpl(product) }

    companion object
}
