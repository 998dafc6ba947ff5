/*
 * Customizes the base service provider for this product: each hook calls its super version first
 * and then adds one piece, so the base registrations stay in place. It adds the surveys module,
 * the recommendations components, the answer mapper and a "recommendation" style. It also supplies
 * the favorite icon mapper, the token-aware URL provider and the cursor adapters.
 */
package com.zenvonor.intacct

import android.content.Context
import android.database.Cursor
import android.view.View
import app.custom.CustomServiceProvider
import com.selbero.azimov.adapters.CursorViewAdapter
import recommendations.app.RecommendationsAppComponent
import recommendations.app.RecommendationsComponent
import recommendations.app.RecommendationsComponentRegistrar
import app.core.feature.matches.recommendations.presentation.AnswerUseCaseMapper
import app.core.feature.matches.recommendations.presentation.AnswerUseCaseMapperFactory
import ui.recommendation.section.RecommendationSectionFactory
import app.survey.ui.SurveysFeature
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.adapters.ViewTags
import com.selbero.azimov.items.CursorItemFactory
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.ItemComparator
import com.selbero.azimov.util.UrlPlaceholders

/**
 * Primary customization class.
 * */
open class ProductCustom(context: Context) : CustomServiceProvider(context) {
    /**
     * Returns true unconditionally; no state or setting is consulted.
     */
    fun isCustomEnabled(): Boolean {
        return true
    }

    override fun registerDefaultComponents() {
        super.registerDefaultComponents()

        registerModule(SurveysFeature(context, this))
    }

    override fun registerModules() {
        super.registerModules()
        // RecommendationsComponent is registered here eagerly, and again in registerObservers
        // through a lazy registrar, both under the same class key.
        registerComponent(RecommendationsComponent::class.java, RecommendationsAppComponent(this))
    }

    override fun registerObservers() {
        super.registerObservers()
        registerLazyComponent(RecommendationsComponent::class.java, RecommendationsComponentRegistrar())
    }

    override fun registerHandlers() {
        super.registerHandlers()
        registerComponent(AnswerUseCaseMapper::class.java, AnswerUseCaseMapperFactory(this))
    }

    override fun getStyles(): MutableList<String> {
        val styles = super.getStyles()
        // Appends to the list the base returned and hands back that same list, so base styles come
        // first.
        styles.add("recommendation")
        return styles
    }

    override fun createSyncHelper(): ItemComparator {
        return FavoriteIconMapper()
    }

    override fun createSessionItem(dataObject: DataObject, view: BottomBarHolder): CursorItemFactory {
        // Objects of type "meeting" keep the base item factory; every other type gets the
        // recommendation section factory.
        return if  (!dataObject.isType("meeting")) {
            RecommendationSectionFactory(dataObject, view)
        } else {
            super.createSessionItem(dataObject, view)
        }
    }

    override fun createLocalStore(): UrlPlaceholders {
        return ProductUrlProvider()
    }

    override fun createCursorViewAdapter(
        activityCallbacks: FragmentActivity?,
        cursor: Cursor?,
        clickListener: View.OnClickListener?,
        cursorType: String?,
    ): ViewTags {
        return CursorViewAdapter(
            activityCallbacks,
            cursor,
            clickListener,
            cursorType,
        )
    }

    /**
     * Builds the same CursorViewAdapter with the same arguments as createCursorViewAdapter, so
     * list and view adapters behave alike.
     */
    override fun createCursorListAdapter(
        activityCallbacks: FragmentActivity?,
        cursor: Cursor?,
        clickListener: View.OnClickListener?,
        cursorType: String?,
    ): ViewTags {
        return CursorViewAdapter(
            activityCallbacks,
            cursor,
            clickListener,
            cursorType,
        )
    }
}
