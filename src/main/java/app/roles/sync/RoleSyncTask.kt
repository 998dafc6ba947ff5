package app.roles.sync

import com.selbero.azimov.detail.route.FragmentRoute
import com.selbero.azimov.types.SyncRole
import com.selbero.azimov.ui.EmptyTextFragment

/**
 * A role sync task
 */
class RoleSyncTask :
    FragmentRoute(
        EmptyTextFragment(), SyncRole.INDEPENDENT
    )
