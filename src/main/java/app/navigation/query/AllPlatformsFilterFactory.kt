/*
 * Builds the query for PlatformColumns rows that apply to Android, sorted by the order column.
 */
package app.navigation.query

import com.selbero.azimov.util.QueryBuilder

internal object AllPlatformsFilterFactory {

    fun create(): QueryBuilder {
        val queryBuilder = QueryBuilder.SqlQueryBuilder()

        queryBuilder.columns(*PlatformColumns.selectColumns())
        queryBuilder.from(PlatformColumns.tableName())
        // The match ignores case: 'ALL' matches exactly, and 'iOS,Android' matches because its
        // lowercase form contains 'android'.
        queryBuilder.where(
            "LOWER(" +
                    PlatformColumns.platformColumn() +
                    ") = 'all' OR LOWER(" +
                    PlatformColumns.platformColumn() +
                    ") LIKE '%android%'"
        )
        queryBuilder.orderBy(PlatformColumns.orderColumn())

        return queryBuilder.build()
    }

}
