/*
 * Builds a query that selects every RegularColumns row, with no platform filter and no ordering.
 */
package app.navigation.query

import com.selbero.azimov.util.QueryBuilder

internal object RegularFilterFactory {

    fun create(): QueryBuilder {
        val queryBuilder = QueryBuilder.SqlQueryBuilder()
        queryBuilder.columns(*RegularColumns.selectColumns())
        queryBuilder.from(RegularColumns.tableName())

        return queryBuilder.build()
    }

}
