/*
 * Turns each role in a batch into an analytics group event carrying the role id, name and group
 * code. The event is sent only when analytics is not anonymous. onRoles emits the roles on the
 * computation scheduler and calls trackRole for each one, and errors are logged.
 */
package app.analytics.usecase

import app.analytics.AnalyticsComponent
import app.analytics.core.Trackable
import app.appinfo.AppInfoProvider
import app.roles.store.Role
import com.selbero.azimov.util.Logger

/**
 * Tracks the given roles as analytics groups, unless analytics is anonymous.
 */
class GroupAnalyticsUseCase(
        private val analyticsComponent: AnalyticsComponent,
        private val appInfoProvider: AppInfoProvider
): ScreenBatchListener {
    private val tag = "DefaultAnalyticsGroupUseCase"

    override fun onRoles(roles: List<Role>) {
        io.reactivex.Observable.fromIterable(roles)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe({
                    trackRole(it)
                }, {
                    Logger.error(tag, it.message)
                })
    }

    fun trackRole(role: Role) {
        // A fresh app info snapshot is read for every role.
        val appInfo = appInfoProvider.snapshot()
        // Both ids join the environment with ':::', e.g. environment 'prod' and role id '12' give
        // 'prod:::12'.
        val groupId = "${appInfo.environment}:::${role.id}"
        val groupCode = "${appInfo.environment}:::${appInfo.extra}"

        try {
            val attr: MutableMap<String, Any> = mutableMapOf()
            attr["group_type"] = "role"
            // toInt throws NumberFormatException for a non-numeric id such as '12a'; the catch
            // logs it and that role sends no event.
            attr["role_id"] = role.id.toInt()
            attr["role_name"] = role.name
            attr["attendee_group_code"] = groupCode
            val analyticsEvent = AnalyticsEvent(groupId, attr)
            sendEvent(analyticsEvent)
        } catch (exception: NumberFormatException) {
            Logger.error(tag, "Invalid role id ${role.id}")
        }
    }


    private fun sendEvent(event: Trackable) {
        if (!analyticsComponent.settings.isAnonymous) {
            analyticsComponent.analyticsManager.trackEvent(event)
        }
    }
}
