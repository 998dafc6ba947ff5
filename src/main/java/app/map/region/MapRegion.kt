package app.map.region

/**
 * Describes a row of the database table `map_region`.
 */
data class MapRegion(val serial: Long,
                     val name: String?,
                     val tilesUrl: String?,
                     val gpsLat: Double?,
                     val gpsLong: Double?,
                     /**
                      * the *default* zoom level.
                      */
                     val zoomLevel: Int?,
                     val showMainMap: Boolean,
                     val minZoom: Int?,
                     val maxZoom: Int?,
                     val sortOrder: Int?,
                     val subtitle: String?,
                     val oceanMap: Boolean,
                     val isDeepMap: Boolean,
                     val centreId: String?,
                     val meridianMapId: String?)
