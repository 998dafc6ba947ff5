/*
 * Reads map regions from the app database. getMapRegion wraps a MapRegionOnSubscribe, which calls
 * openCursor on subscription to build and run the SELECT. The columns list is shared state: each
 * query may add the optional columns the table actually has, and the subscriber then finds values
 * by their place in that same list.
 */
package app.map.region

import android.database.Cursor
import android.database.SQLException
import com.selbero.azimov.model.DatabaseManager
import com.selbero.azimov.util.ColumnList
import com.selbero.azimov.util.CursorUtils
import com.selbero.azimov.util.QueryBuilder
import io.reactivex.Single

internal class SqlMapRegionRepository : MapRegionRepository {
    /**
     * Base columns present in every table version; serial is aliased as _id.
     */
    val columns = ColumnList(
        "map_region.serial _id",
        "map_region.name",
        "map_region.tiles_url",
        "map_region.gps_lat",
        "map_region.gps_long",
        "map_region.zoom_level",
        "map_region.show_main_map",
        "map_region.min_zoom",
        "map_region.max_zoom",
        "map_region.sort_order",
        "map_region.subtitle",
        "map_region.ocean_map"
    )

    companion object {
        // Lets MapRegionOnSubscribe reach the private query method.
        internal fun openCursor(repository: SqlMapRegionRepository, serial: Long): Cursor? {
            return repository.queryRegionCursor(serial)
        }
    }

    private fun queryRegionCursor(serial: Long): Cursor? {
        // The schema is checked on every query so that tables without these newer columns still
        // give a valid SELECT.
        val isDeepMapColumnExists = CursorUtils.hasColumn("map_region", "is_deep_map")
        val deepMapCentreIdColumnExists =
            CursorUtils.hasColumn("map_region", "deep_map_centre_id")
        val meridianMapColumnExists = CursorUtils.hasColumn("map_region", "meridian_map_id")
        // ColumnList.add skips a column that it already holds, so repeated queries add each once.
        val selectList = synchronized(columns) {
            // The lock stops two subscriptions from changing the list while another is turning it
            // into a select list.
            if (isDeepMapColumnExists) {
                columns.add("map_region.is_deep_map")
            }
            if (deepMapCentreIdColumnExists) {
                columns.add("map_region.deep_map_centre_id")
            }
            if (meridianMapColumnExists) {
                columns.add("map_region.meridian_map_id")
            }
            columns.toSelectList()
        }
        val query = QueryBuilder()
        // Only regions with show_main_map=1 match, so a serial whose region is hidden gives no
        // row.
        query.setSql(
            "SELECT " + selectList +
                    " " +
                    "FROM map_region " +
                    "WHERE map_region.show_main_map=1 AND serial=" + serial
        )
        // Stays null when there is no database; the caller treats that as no region. A
        // SQLException from the query is passed on to the caller.
        var cursor: Cursor? = null
        try {
            val manager: CursorUtils? = DatabaseManager.getDatabase()
            if (manager != null) {
                cursor = manager.query(query)
            }
        } catch (e: SQLException) {
            // Query Failed...
            throw e
        }

        return cursor
    }

    /**
     * Single.create defers the query until subscription, and each subscription runs it again.
     */
    override fun getMapRegion(serial: Long): Single<MapRegion> {
        return Single.create(MapRegionOnSubscribe(this, serial))
    }
}
