package app.detail

import app.core.screens.BaseComponent
import com.selbero.azimov.items.CursorItemFactory
import com.selbero.azimov.model.ActionTypes
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionedScreen

/**
 * Component for the detail screen.
 *
 */
interface DetailFeatureSpec : BaseComponent {

    /**
     * Creates the [SectionedScreen] for the given [view]
     */
    fun createPresenter(view: BottomBarHolder): SectionedScreen

    /**
     * Gets the style of the details.
     */
    fun getDisplayStyle(style: String): ActionTypes.DisplayStyle

    /**
     * Creates the details section factory for the given data object.
     */
    fun createDetailsSectionFactory(dataObject: DataObject, view: BottomBarHolder): CursorItemFactory

    /**
     * Gets the detail section provider factory
     */
    val detailSections: DetailSectionProviderFactory
}
