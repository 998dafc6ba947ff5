/*
 * Maps a PreferenceStore to the string set stored under "deleted_matches", passing an empty
 * HashSet as the fallback.
 */
package recommendations

import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.functions.Function

internal object HiddenMatchesExtractor : Function<PreferenceStore, Set<String>> {
    override fun apply(preferenceStore: PreferenceStore): Set<String> =
        preferenceStore.getStringSet2("deleted_matches", HashSet<String>())
}
