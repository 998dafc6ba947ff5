package app.detail

import android.database.Cursor
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionItem

/**
 * Registry mapping style keys to builders that turn a cursor, the host view and the data object
 * into a section item.
 */
interface DetailSectionProviderFactory {

    /**
     * Returns keys of available styles.
     *
     * @return List of registered keys.
     */
    fun getStyles(): List<String>

    /**
     * Returns handler identified by given key.
     *
     * @param style Key of handler to be retrieved.
     * @return Handler identified by given key or null.
     */
    fun getProvider(style: String): ((
        cursor: Cursor,
        view: BottomBarHolder,
        dataObject: DataObject
    ) -> SectionItem)?

    /**
     * Registers new handler.
     *
     * @param style Key under which to register given handler.
     * @param handler Handler.
     */
    fun registerProvider(
        style: String,
        handler: (
            cursor: Cursor,
            view: BottomBarHolder,
            dataObject: DataObject
        ) -> SectionItem
    )
}
