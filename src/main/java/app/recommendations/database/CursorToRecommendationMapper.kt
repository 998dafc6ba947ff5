/*
 * Maps each step of a cursor sequence to a Recommendation. It reads the current row of the cursor
 * given at construction through the repository's row reader, not the lambda argument.
 */
package app.recommendations.database

import io.reactivex.ObservableEmitter
import net.sqlcipher.Cursor
import recommendations.Recommendation

internal class CursorToRecommendationMapper(
    val cursor: Cursor,
    val owner: RecommendationRepository,
    val emitter: ObservableEmitter<Recommendation>
) : (Cursor) -> Recommendation {

    override fun invoke(it: Cursor): Recommendation {
        return owner.toRecommendation(cursor)
    }

}
