/*
 * Builds one MapRegion for a serial when a Single is subscribed to. It asks SqlMapRegionRepository
 * for a cursor, reads the first row, and finds each value by the column's position in the
 * repository's shared column list. It then emits either the region or an error. The cursor must be
 * opened before the column list is read, because opening it is what adds the optional columns to
 * that list.
 */
package app.map.region

import com.selbero.azimov.util.CursorUtils
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * [SingleOnSubscribe] implementation which fetches map region from database.
 */
internal class MapRegionOnSubscribe(private val repository: SqlMapRegionRepository,
                                    private val serial: Long) : SingleOnSubscribe<MapRegion> {

    override fun subscribe(emitter: SingleEmitter<MapRegion>) {
        var mapRegion: MapRegion? = null

        SqlMapRegionRepository.openCursor(repository, serial)?.use { cursor ->
            if (cursor.moveToNext()) {
                // Read after openCursor, so the list already holds any optional columns that this
                // query selected; the code relies on list positions matching cursor column
                // positions.
                val columns = repository.columns
                val isDeepMapIndex = columns.indexOf("map_region.is_deep_map")
                var isDeep = false
                // indexOf gives -1 when the table lacks the column, and the value then stays at
                // its default of false or null.
                if (isDeepMapIndex >= 0) {
                    // Only the stored value 1 means true; 0, 2 or any other number gives false.
                    isDeep = CursorUtils.getInt(cursor, isDeepMapIndex) == 1
                }
                val deepMapCentreCode = columns.indexOf("map_region.deep_map_centre_id")
                var deepMapCentreId: String? = null
                if (deepMapCentreCode >= 0) {
                    deepMapCentreId =
                        CursorUtils.getString(cursor, deepMapCentreCode, null)
                }
                val meridianMapCode = columns.indexOf("map_region.meridian_map_id")
                var meridianMapId: String? = null
                if (meridianMapCode >= 0) {
                    meridianMapId = CursorUtils.getString(cursor, meridianMapCode, null)
                }
                // The required columns are looked up without a bounds check, since they are always
                // in the base list.
                mapRegion = MapRegion(
                    serial,
                    CursorUtils.getString(cursor, columns.indexOf("map_region.name"), null),
                    CursorUtils.getString(cursor, columns.indexOf("map_region.tiles_url"), null),
                    CursorUtils.getDouble(cursor, columns.indexOf("map_region.gps_lat")),
                    CursorUtils.getDouble(cursor, columns.indexOf("map_region.gps_long")),
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.zoom_level")),
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.show_main_map")) == 1,
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.min_zoom")),
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.max_zoom")),
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.sort_order")),
                    CursorUtils.getString(cursor, columns.indexOf("map_region.subtitle"), null),
                    CursorUtils.getInt(cursor, columns.indexOf("map_region.ocean_map")) == 1,
                    isDeep,
                    deepMapCentreId,
                    meridianMapId
                )
            }
        }

        // mapRegion is still null when there was no database and the cursor was null, or when no
        // row matched the serial with show_main_map=1.
        if (mapRegion != null) {
            emitter.onSuccess(mapRegion)
        } else if (!emitter.isDisposed) {
            emitter.onError(IllegalArgumentException("No map region exists for given serial"))
        }
    }
}
