/*
 * Defines the recommendations table's column names, its create statement and its schema version
 * for the app's database upgrade steps.
 */
package app.recommendations.database

import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

object RecommendationsTable : DbUpgradeStep {
    const val SOURCE = "source"
    const val OBJECT_ID = "object_id"
    const val OBJECT_TYPE = "object_type"
    const val OBJECT_SUBTYPE = "object_subtype"
    const val RECO_TYPE = "recommendation_type"
    const val PHRASE = "phrase"
    const val RECOMMENDATION_IDS = "recommendation_ids"

    /**
     * Reordering this array shifts the cursor indexes that toRecommendation reads.
     */
    val columnNames = arrayOf(
        SOURCE,
        OBJECT_ID,
        OBJECT_TYPE,
        OBJECT_SUBTYPE,
        RECO_TYPE,
        PHRASE,
        RECOMMENDATION_IDS
    )

    /**
     * The key is source, object id and type, so a replace overwrites an earlier row for the same
     * object, tag and type, even one with a different subtype.
     */
    private val createStatement = trimIndentNewline(
        """
        CREATE TABLE recommendations (
            $SOURCE TEXT NOT NULL,
            $OBJECT_ID TEXT NOT NULL,
            $OBJECT_TYPE TEXT NOT NULL,
            $OBJECT_SUBTYPE TEXT NOT NULL,
            $RECO_TYPE TEXT NOT NULL,
            $PHRASE TEXT,
            $RECOMMENDATION_IDS TEXT,
            PRIMARY KEY($SOURCE, $OBJECT_ID, $OBJECT_TYPE)
        );
        """
    )

    override fun createTableSql(): String = createStatement

    /**
     * At version 1, no upgrade statements are returned for any old version.
     */
    override fun upgradeStatements(oldVersion: Int): List<String> {
        return emptyList()
    }

    override fun tableName(): String = "recommendations"
    override val version: Int
        get() = 1
}
