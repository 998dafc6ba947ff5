/*
 * Picks the current account's first TokenAccountLink, or null if there is none.
 */
package app.util

import app.roles.store.SyncManager
import app.roles.store.TokenAccountLink

internal fun SyncManager.findEventAccount(): TokenAccountLink? {
    return current.let { account->
        account?.links?.filterIsInstance<TokenAccountLink>()?.firstOrNull()
    }
}
