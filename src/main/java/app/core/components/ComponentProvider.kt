package app.core.components

import android.database.Cursor
import app.core.screens.BaseComponent
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.SectionItem

/**
 * Contract for component aggregation across the application.
 * Defines name and version for identification, then exposes the app-level and screen-level
 * components as [ComponentBundle] entries.
 */
interface ComponentProvider {
    val name: String
    val version: String
    /**
     * Defaults to null, meaning no handlers; an override maps each key to a factory building a
     * SectionItem from a Cursor, BottomBarHolder and DataObject.
     */
    val handlers: Map<String, (Cursor, BottomBarHolder, DataObject) -> SectionItem>? get() = null
    /** App-level components. */
    val appComponents: Array<ComponentBundle<out AppInfoSource>>
    /** Screen-level components. */
    val screenComponents: Array<ComponentBundle<out BaseComponent>>
}
