/*
 * Chooses the section item for one cursor row. A row whose type column holds the recommendation
 * section type, while the factory reports itself visible, becomes a RecommendedSectionView. Every
 * other row goes to the inherited build.
 */
package ui.recommendation.section

import android.database.Cursor
import com.selbero.azimov.items.CursorItemFactory
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionItem

/**
 * Section factory that builds a [RecommendedSectionView] for recommendation sections.
 *
 */
class RecommendationSectionFactory(dataObject: DataObject, view: BottomBarHolder) :
    CursorItemFactory(dataObject, view) {

    override fun build(sectionInfo: Cursor): SectionItem {
        // Stored in the inherited field first, because the type read below goes through that field
        // rather than through the parameter.
        cursor = sectionInfo

        // Column 2 holds the section type string, which is compared against
        // RecommendedSectionView.SECTION_RECOMMENDATION.
        val type = cursor.getString(2)
        return if (isVisible() && type == RecommendedSectionView.SECTION_RECOMMENDATION) {
            RecommendedSectionView(sectionInfo, listener, model)
        } else super.build(sectionInfo)
    }

}
