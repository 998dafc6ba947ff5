/*
 * Declares lookup of a single map region by serial as an RxJava Single.
 */
package app.map.region

import io.reactivex.Single

interface MapRegionRepository {
    fun getMapRegion(serial: Long): Single<MapRegion>
}
