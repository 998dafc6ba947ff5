/*
 * Builds the query for AlternateColumns rows that apply to Android, sorted by the order column.
 */
package app.navigation.query

import com.selbero.azimov.util.QueryBuilder

internal object AlternateFilterFactory {

    fun create(): QueryBuilder {
        val queryBuilder = QueryBuilder.SqlQueryBuilder()

        queryBuilder.columns(*AlternateColumns.selectColumns())
        queryBuilder.from(AlternateColumns.tableName())
        // The match ignores case: 'All' matches exactly, and 'Android,Web' matches because its
        // lowercase form contains 'android'.
        queryBuilder.where(
            "LOWER(" +
                    AlternateColumns.platformColumn() +
                    ") = 'all' OR LOWER(" +
                    AlternateColumns.platformColumn() +
                    ") LIKE '%android%'"
        )
        queryBuilder.orderBy(AlternateColumns.orderColumn())

        return queryBuilder.build()
    }

}
