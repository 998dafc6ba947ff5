/*
 * Stores, clears and reads recommendations in a SQLCipher table, exposing each operation as an
 * RxJava stream built from small OnSubscribe and Function classes. The database arrives
 * asynchronously and is kept in a shared field. Operations that run before it arrives, or after it
 * is closed, complete empty. Replacing first deletes the rows matching the tag and object types
 * and then inserts the new list. Queries and deletes share one where-clause builder, so both
 * select the same rows.
 */
package app.recommendations.database

import android.content.ContentValues
import com.selbero.azimov.util.QueryBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import recommendations.Recommendation
import recommendations.RecommendationObjectType

class RecommendationRepository(
    private val databaseObservable: Observable<SQLiteDatabase>
) : RecommendationDataSource {

    /**
     * The OnSubscribe classes read this at subscribe time, not when the stream is created, so
     * streams built earlier see a later assignment.
     */
    internal var database: SQLiteDatabase? = null

    init {
        // The returned Disposable is not kept, and each database the observable emits replaces the
        // field.
        databaseObservable.subscribeOn(Schedulers.io()).subscribe(DatabaseAssigner(this))
    }

    fun clearRecommendations(
        tag: String?,
        objectTypes: List<RecommendationObjectType>
    ): Completable {
        return Completable.create(ClearRecommendationsOnSubscribe(this, tag, objectTypes))
    }

    fun replaceRecommendations(
        tag: String,
        objectTypes: List<RecommendationObjectType>,
        recommendations: List<Recommendation>
    ): Observable<List<Recommendation>> {
        val saveRecos =
            Observable.create(SaveRecommendationsOnSubscribe(this, recommendations, tag))
        // andThen subscribes to the save only after the delete completes, so the clear cannot
        // remove the new rows.
        return clearRecommendations(tag, objectTypes).andThen(saveRecos)
    }

    override fun replaceRecommendations(
        tag: String,
        objectTypes: List<RecommendationObjectType>,
        recommendations: Observable<Recommendation>
    ): Observable<Recommendation> {
        // The whole incoming stream is collected into one list first, so nothing is cleared or
        // saved until the source completes. The saved list is then re-emitted item by item.
        val savedRecommendations = recommendations.toList().toObservable().flatMap(
            SaveRecommendationsAfterClear(this, tag, objectTypes)
        ).flatMap(FlattenRecommendationList)

        return savedRecommendations
    }

    override fun queryRecommendations(
        tag: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<Recommendation> {
        return Observable.create(QueryRecommendationsOnSubscribe(this, tag, objectTypes))
    }


    internal fun buildQuery(
        tag: String?,
        objectTypes: List<RecommendationObjectType>
    ): QueryBuilder {
        val builder = QueryBuilder.SqlQueryBuilder()
        builder.from("recommendations")
        // Selecting in this column order makes cursor index 0 the source and index 6 the id list,
        // which toRecommendation relies on.
        builder.columns(*RecommendationsTable.columnNames)
        builder.orderBy("rowid")

        val selection = buildSelection(tag, objectTypes)
        builder.where(selection.first, *selection.second)
        return builder.build()
    }

    // Where clause and its arguments: the source if one is given, and any of the object types.
    internal fun buildSelection(
        tag: String?,
        objectTypes: List<RecommendationObjectType>
    ): Pair<String, Array<String>> {
        val selectionArgs = mutableListOf<String>()

        // A null or blank tag adds no source condition, so rows from every source can match.
        val hasTag = tag?.isNotBlank() ?: false
        val tagValue = if (hasTag) tag else null

        var selection = if (hasTag) {
            selectionArgs.add(tagValue!!)
            "${RecommendationsTable.SOURCE} = ?"
        } else {
            ""
        }

        // For example, tag a with types (x, subtype y) and (z, no subtype) gives "source = ? AND
        // ((object_type = ? AND object_subtype = ?) OR (object_type = ?))" with args a, x, y, z.
        if (objectTypes.isNotEmpty()) {
            if (hasTag) {
                selection = "$selection AND "
            }
            selection = "$selection("

            objectTypes.forEachIndexed { i, t ->
                if (i > 0) {
                    selection = "$selection OR "
                }
                selection = "$selection("
                selection = "$selection${RecommendationsTable.OBJECT_TYPE} = ?"
                selectionArgs.add(t.type)

                val subtype = t.subtype
                if (subtype?.isNotBlank() == true) {
                    selection = "$selection AND ${RecommendationsTable.OBJECT_SUBTYPE} = ?"
                    selectionArgs.add(subtype)
                }
                selection = "$selection)"

                if (i == objectTypes.size - 1) {
                    // This closes the outer group opened before the loop.
                    selection = "$selection)"
                }
            }
        }

        return selection to selectionArgs.toTypedArray()
    }

    internal fun toContentValues(recommendation: Recommendation, tag: String): ContentValues {
        val values = ContentValues()
        values.put(RecommendationsTable.SOURCE, tag)
        values.put(RecommendationsTable.OBJECT_ID, recommendation.objectId)
        values.put(RecommendationsTable.OBJECT_TYPE, recommendation.objectType.type)
        // A missing subtype is stored as the type itself because the column is NOT NULL. Such a
        // row then matches a filter whose subtype equals its type.
        values.put(RecommendationsTable.OBJECT_SUBTYPE, recommendation.objectType.subtype ?: recommendation.objectType.type)
        values.put(RecommendationsTable.RECO_TYPE, recommendation.recommendationType)
        values.put(RecommendationsTable.PHRASE, recommendation.recommendationPhrase)
        values.put(
            RecommendationsTable.RECOMMENDATION_IDS,
            recommendation.recommendationIds.joinToString(",")
        )
        return values
    }

    internal fun toRecommendation(cursor: Cursor): Recommendation {
        // Index 0, the source, is skipped.
        val objectId = cursor.getString(1)
        val objectType = cursor.getString(2)
        val objectSubtype = cursor.getString(3)
        val recommendationType = cursor.getString(4)
        val phrase = cursor.getString(5)
        // A null or empty column gives an empty list rather than a list holding one empty string.
        val ids = cursor.getString(6)?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()

        return Recommendation(
            objectId,
            RecommendationObjectType(objectType, objectSubtype),
            recommendationType,
            phrase,
            ids
        )
    }


}
