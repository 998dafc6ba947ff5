/*
 * Keeps style-keyed section providers in memory alongside the styles the product defines.
 */
package app.detail.sections

import android.database.Cursor
import app.appinfo.Product
import app.detail.DetailSectionProviderFactory
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionItem

open class DetailSectionRegistryImpl(
    private val product: Product,
) : DetailSectionProviderFactory {
    private val sectionProviders =
        mutableMapOf<String, (Cursor, BottomBarHolder, DataObject) -> SectionItem>()

    /**
     * Appends every registered key onto the list returned by product.styles and returns that list,
     * without removing duplicates.
     */
    override fun getStyles(): List<String> {
        return product
            .styles
            .apply { addAll(sectionProviders.keys) }
    }

    override fun getProvider(style: String): ((Cursor, BottomBarHolder, DataObject) -> SectionItem)? {
        return sectionProviders[style]
    }

    override fun registerProvider(
        style: String,
        detailsSectionProvider: (Cursor, BottomBarHolder, DataObject) -> SectionItem
    ) {
        // A second registration under the same style replaces the earlier provider; getProvider
        // returns null for unknown styles.
        sectionProviders[style] = detailsSectionProvider
    }

}
