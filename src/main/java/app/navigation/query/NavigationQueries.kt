/*
 * Reads the menu's sections, items and platform links as Flowables, each one built by query from
 * an observable class. mapSection, mapItem and mapPage each read one cursor row into a
 * QuerySection, QueryItem or Page. itemRoles expands every item into one QueryRole per listed
 * role.
 */
package app.navigation.query

import android.net.Uri
import app.util.cursor.generateSequence
import com.selbero.azimov.util.QueryBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads the side menu from the event database: its sections, its items and the items' platform
 * links. Without a database every query is empty.
 */
class NavigationQueries(private val database: SQLiteDatabase?) {

    fun sectionsQuery(): QueryBuilder = RegularFilterFactory.create()

    fun itemsQuery(): QueryBuilder = AllPlatformsFilterFactory.create()

    fun pagesQuery(): QueryBuilder = AlternateFilterFactory.create()

    fun cursorSequence(cursor: Cursor): Sequence<Cursor> = cursor.generateSequence()

    fun mapSection(cursor: Cursor): QuerySection = QuerySection(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        text(cursor, "title"),
        cursor.getInt(cursor.getColumnIndexOrThrow("pinned")) == 1
    )

    fun mapItem(cursor: Cursor): QueryItem = QueryItem(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.getInt(cursor.getColumnIndexOrThrow("section_id")),
        text(cursor, "title"),
        text(cursor, "icon"),
        text(cursor, "link"),
        text(cursor, "params"),
        text(cursor, "options"),
        text(cursor, "roles").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    )

    fun mapPage(cursor: Cursor): Page = Page(
        cursor.getInt(cursor.getColumnIndexOrThrow("item_id")),
        Uri.parse(text(cursor, "link"))
    )

    private fun text(cursor: Cursor, column: String): String =
        cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""

    fun sections(): Flowable<QuerySection> = query { SectionQueryObservable(it, this) }

    fun items(): Flowable<QueryItem> = query { ItemQueryObservable(it, this) }

    fun pages(): Flowable<Page> = query { PageQueryObservable(it, this) }

    /**
     * The roles that may see each item, one per item and role.
     */
    fun itemRoles(): Flowable<QueryRole> =
        items().concatMapIterable { item -> item.roles.map { QueryRole(item.id, it) } }

    private fun <T> query(source: (SQLiteDatabase) -> io.reactivex.FlowableOnSubscribe<T>): Flowable<T> {
        val db = database
        // The null and isOpen checks run when sections, items or pages is called, not when the
        // result is subscribed.
        return if (db != null && db.isOpen) {
            // BUFFER keeps rows that the subscriber has not yet requested instead of dropping
            // them.
            Flowable.create(source(db), BackpressureStrategy.BUFFER)
        } else {
            Flowable.empty()
        }
    }
}
