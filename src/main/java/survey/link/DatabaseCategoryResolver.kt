/*
 * Resolves category objects from the local database for the three kinds of id in CategoryResolver.
 * Entity categories come from a cursor on the Entity model, session categories from the Event
 * model's serials, and event-type categories from a recursive SQL query run in a transaction.
 * Results are LinkedObject lists tagged "entity_category" or "session_category"; event-type rows
 * go through CursorCategoryMapper.
 */
package survey.link

import app.db.query.closeQuietly
import app.db.query.rawQuery2
import app.survey.store.LinkedObject
import app.util.asSequence
import com.selbero.azimov.model.DatabaseManager
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.EventItem2 as Event
import com.selbero.azimov.util.Logger
import com.selbero.azimov.util.QueryBuilder
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteException

open class DatabaseCategoryResolver: CategoryResolver {

    override fun queryEntityCategories(id: Long): List<LinkedObject> {
        val entity = Entity(id)
        val cursor = entity.categoriesCursor
        return try {
            cursor.asSequence()
                    .mapNotNull {
                        // Rows whose first column is null are dropped by mapNotNull.
                        cursor.getString(0)?.let { serial ->
                            LinkedObject("entity_category", serial)
                        }
                    }
                    .toList()
        } finally {
            // Only close the cursor if it is still open
            cursor?.takeUnless { it.isClosed }?.close()
        }
    }

    override fun querySessionCategories(id: Long): List<LinkedObject> {
        val event = Event(id)
        return event.categoriesSerials.map { LinkedObject(
                "session_category", it
        ) }
    }

    override fun queryEventTypeCategories(id: Long): List<LinkedObject> {
        // Starts from the categories linked directly to the event type, climbs parent_ref to
        // collect every ancestor, then keeps only those with parent_ref 0, the top-level ones.
        val sql = """
            WITH recursive
                ancestor_of(parent) AS
                    (SELECT event_type_category FROM event_type_event_type_category_links WHERE event_type = ?
                    UNION SELECT parent_ref FROM event_type_category, ancestor_of
                    WHERE event_type_category.serial = ancestor_of.parent)
                SELECT serial FROM event_type_category
                WHERE serial IN ancestor_of AND parent_ref = 0
        """.trimIndent()

        val query = QueryBuilder(sql).apply {
            bindArg(id.toString())
        }

        // Stays empty when there is no database, it is closed, or the query throws.
        var categories: List<LinkedObject> = listOf()
        DatabaseManager.getDatabase()?.database
                ?.takeIf { it.isOpen }
                ?.let { database ->
                    var cursor: Cursor? = null
                    database.beginTransaction()
                    try {
                        cursor = database.rawQuery2(query)
                        categories = cursor.asSequence().mapNotNull(CursorCategoryMapper).toList()
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        // The error is only logged; endTransaction then runs without
                        // setTransactionSuccessful, and the empty list is returned.
                        Logger.error(database.toString(), "SQLException:  ${e.message}")
                    } finally {
                        database.endTransaction()
                        cursor?.closeQuietly()
                    }
                }
        return categories
    }

}
