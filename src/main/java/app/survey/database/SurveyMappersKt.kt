/*
 * Converts survey, item and link objects into ContentValues for writes, and turns cursor rows back
 * into survey and item objects. Writes key each value by the column constants of the matching
 * table object, and reads fetch values by that table's fixed index constants. Because of this, a
 * cursor must be queried with the table's columns array in its declared order. Survey reading
 * depends on a lookup of elements by survey id, which the caller builds before iterating the
 * survey cursor.
 */
package app.survey.database

import android.content.ContentValues
import androidx.annotation.NonNull
import androidx.annotation.WorkerThread
import app.survey.repository.Survey
import app.survey.repository.Link as SurveyAnswerLink
import app.survey.repository.SurveyElement
import app.survey.repository.SurveyItem
import app.util.booleanToInt
import app.util.intToBoolean
import net.sqlcipher.Cursor

/**
 * Convert [Survey] instance to [ContentValues].
 *
 */
@NonNull
@WorkerThread
fun Survey.toSurveyValues(): ContentValues {
    // The create script marks title, active, version, type, link_type and visible NOT NULL, so
    // these must be present for an insert to succeed; external_id and link_parent may be null.
    return ContentValues().apply {
        put(SurveyTable.idColumn, id)
        put(SurveyTable.titleColumn, title)
        put(SurveyTable.activeColumn, active.booleanToInt())
        put(SurveyTable.externalIdColumn, externalId)
        put(SurveyTable.versionColumn, version)
        put(SurveyTable.typeColumn, type)
        put(SurveyTable.linkTypeColumn, linkType)
        put(SurveyTable.linkParentColumn, linkParent)
        put(SurveyTable.visibleColumn, visible.booleanToInt())
    }
}

/**
 * Convert [Cursor] at it's current row to the [Survey] instance.
 *
 */
@NonNull
@WorkerThread
internal fun Cursor.toSurvey(@NonNull surveyItemsLookup: Map<String, List<SurveyElement>>): Survey {
    // Index constants follow SurveyTable.columns order, so index 4 reads version; any other
    // projection order would put values in the wrong fields.
    val id = getString(SurveyTable.idIndex)
    val title = getString(SurveyTable.titleIndex)
    val active = getInt(SurveyTable.activeIndex).intToBoolean()
    val externalId = getString(SurveyTable.externalIdIndex)
    val version = getString(SurveyTable.versionIndex)
    val type = getString(SurveyTable.typeIndex)
    val linkType = getString(SurveyTable.linkTypeIndex)
    val linkParent = getString(SurveyTable.linkParentIndex)
    val visible = getInt(SurveyTable.visibleIndex).intToBoolean()

    // A survey with no entry in the lookup gets an empty element list instead of failing.
    val items = surveyItemsLookup[id] ?: emptyList()

    return Survey(
        id = id,
        title = title,
        active = active,
        externalId = externalId,
        version = version,
        type = type,
        linkType = linkType,
        linkParent = linkParent,
        visible = visible,
        elements = items
    )
}

/**
 * Convert [SurveyAnswerLink] instance to the [ContentValues].
 *
 */
@NonNull
@WorkerThread
fun SurveyAnswerLink.toChoiceValues(): ContentValues {
    // The active flag goes through booleanToInt, as the survey flags do, so it is stored as an
    // integer.
    return ContentValues().apply {
        put(LinkTable.idColumn, id)
        put(LinkTable.surveyIdColumn, surveyId)
        put(LinkTable.activeColumn, active.booleanToInt())
        put(LinkTable.objectIdColumn, objectId)
        put(LinkTable.objectTypeColumn, objectType)
    }
}

/**
 * Convert [SurveyItem] instance to the [ContentValues].
 *
 */
@NonNull
@WorkerThread
internal fun SurveyItem.toSurveyItemValues(): ContentValues {
    // survey_id references survey.id with ON DELETE CASCADE, so it must match an existing survey,
    // and deleting that survey removes the item.
    return ContentValues().apply {
        put(SurveyItemTable.idColumn, id)
        put(SurveyItemTable.titleColumn, title)
        put(SurveyItemTable.typeColumn, type)
        put(SurveyItemTable.questionTypeColumn, questionType)
        put(SurveyItemTable.activeColumn, active.booleanToInt())
        put(SurveyItemTable.positionColumn, position)
        put(SurveyItemTable.externalIdColumn, externalId)
        put(SurveyItemTable.surveyIdColumn, surveyId)
        put(SurveyItemTable.optionsColumn, options)
        put(SurveyItemTable.parametersColumn, parameters)
    }
}

/**
 * Convert [Cursor] at it's current row to [SurveyItem] instance.
 *
 */
@NonNull
@WorkerThread
internal fun Cursor.toSurveyItem(): SurveyItem {
    // Indexes follow SurveyItemTable.columns, so surveyIdIndex 7 reads survey_id and positionIndex
    // 5 reads position as an integer.
    val id = getString(SurveyItemTable.idIndex)
    val title = getString(SurveyItemTable.titleIndex)
    val type = getString(SurveyItemTable.typeIndex)
    val questionType = getString(SurveyItemTable.questionTypeIndex)
    val active = getInt(SurveyItemTable.activeIndex).intToBoolean()
    val position = getInt(SurveyItemTable.positionIndex)
    val externalId = getString(SurveyItemTable.externalIdIndex)
    val surveyId = getString(SurveyItemTable.surveyIdIndex)
    val options = getString(SurveyItemTable.optionsIndex)
    val parameters = getString(SurveyItemTable.parametersIndex)

    return SurveyItem(
        id = id,
        title = title,
        type = type,
        questionType = questionType,
        active = active,
        position = position,
        externalId = externalId,
        surveyId = surveyId,
        options = options,
        parameters = parameters
    )
}
