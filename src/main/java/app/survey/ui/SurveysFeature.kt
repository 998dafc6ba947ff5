/*
 * Registers the surveys module with the host under the name "surveys". It provides a version read
 * from string resources, one app-level component bundle, one screen-level component bundle, and a
 * details handler for the "survey" key. Both bundle arrays are built lazily on first read and then
 * reused.
 */
package app.survey.ui

import android.content.Context
import android.database.Cursor
import app.core.components.AppInfoSource as BaseComponent
import app.core.components.ComponentBundle
import app.core.components.ComponentProvider
import app.appinfo.Product
import survey.di.DefaultSurveysComponent
import com.platform.features.modules.surveys.R
import survey.di.SurveysComponent
import survey.di.SurveysComponentBinder
import survey.di.SurveysModule
import com.platform.features.modules.surveys.SurveysScreenComponent
import com.platform.features.modules.surveys.ui.details.SurveyDetails
import app.core.screens.BaseComponent as ScreenComponent
import com.selbero.azimov.interfaces.BottomBarHolder as DetailsView
import com.selbero.azimov.interfaces.SectionItem
import com.selbero.azimov.model.DataObject

class SurveysFeature(context: Context, product: Product) : ComponentProvider {
    override val name: String = "surveys"
    override val version: String = context.getString(R.string.surveys_version)

    /**
     * DefaultSurveysComponent is created once, on first access, and captures the context and
     * product passed in.
     */
    override val appComponents: Array<ComponentBundle<out BaseComponent>> by lazy {
        arrayOf<ComponentBundle<out BaseComponent>>(
            ComponentBundle(
                SurveysComponent::class,
                DefaultSurveysComponent(context, product),
                SurveysComponentBinder()
            )
        )
    }

    override val screenComponents: Array<ComponentBundle<out ScreenComponent>> by lazy {
        arrayOf<ComponentBundle<out ScreenComponent>>(
            ComponentBundle(
                SurveysScreenComponent::class,
                SurveysModule(product)
            )
        )
    }

    /**
     * The getter builds a new map on each read. The constructor reference makes every handler call
     * create a new SurveyDetails from the cursor, view and data object.
     */
    override val handlers: Map<String, (Cursor, DetailsView, DataObject) -> SectionItem>
        get() = mapOf(
            "survey" to ::SurveyDetails
        )
}
