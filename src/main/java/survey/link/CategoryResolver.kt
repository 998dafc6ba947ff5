/*
 * Looks up category objects for an entity, session or event type by numeric id.
 */
package survey.link

import app.survey.store.LinkedObject

interface CategoryResolver {
    fun queryEntityCategories(id: Long): List<LinkedObject>
    fun querySessionCategories(id: Long): List<LinkedObject>
    fun queryEventTypeCategories(id: Long): List<LinkedObject>
}
