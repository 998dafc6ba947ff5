package app.schedule

import com.selbero.azimov.model.userdata.AgendaStore
import com.selbero.azimov.services.RegistrationStatus

/**
 * Where a session's registration stands: a session in the agenda is registered, any other is not.
 */
open class ScheduleStore {

    open fun getStatus(serial: Long): RegistrationStatus =
        if (AgendaStore.isFavorite(serial)) RegistrationStatus.REGISTERED else RegistrationStatus.UNREGISTERED
}
