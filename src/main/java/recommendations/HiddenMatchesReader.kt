/*
 * Reads the "deleted_matches" string set from a PreferenceStore, with an empty HashSet fallback,
 * for fetchRemote's filtering.
 */
package recommendations

import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.functions.Function

internal object HiddenMatchesReader : Function<PreferenceStore, Set<String>> {
    override fun apply (preferenceStore: PreferenceStore): Set<String> {
        return preferenceStore.getStringSet2("deleted_matches", HashSet<String>())
    }
}
