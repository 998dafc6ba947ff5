package recommendation.usecase

import com.selbero.azimov.interfaces.ChannelStateResolver
import com.selbero.azimov.interfaces.PreferenceStore
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.EventItem2
import recommendations.app.RecommendationConfig
import java.util.Calendar

/**
 * Filters recommendations by object ids and, in on-now mode, to the sessions that run now.
 */
class RecommendationFilter(
    val source: String?,
    val config: RecommendationConfig,
    val preference: PreferenceStore,
    val calendar: Calendar,
    val accessRestrictionValidator: ChannelStateResolver,
    val mapper: (Recommendation) -> DataObject
) {
    /** Whether only sessions running now are kept. */
    var showOnNow: Boolean = config.isOnNowEnabled

    /** Object ids to keep; null keeps all. */
    var objectIds: List<String>? = null

    val isOnNow: Boolean
        get() = config.isOnNowEnabled && showOnNow

    /** The on-now mode can be switched only where it is enabled. */
    val isFiltered: Boolean
        get() = config.isOnNowEnabled

    fun filterList(list: List<Recommendation>): List<Recommendation> {
        val ids = objectIds
        return list.filter { ids == null || ids.contains(it.objectId) }
            .filter { !isOnNow || isRunningNow(mapper(it)) }
    }

    private fun isRunningNow(item: DataObject): Boolean {
        if (item !is EventItem2) return true
        val start = item.startDate ?: return true
        val end = item.endDate ?: return true
        val now = calendar.timeInMillis
        return now >= start.time - config.startOffsetMillis && now < end.time - config.hideWithTimeRemainingMillis
    }
}
