/*
 * Expands one survey into the item-table ContentValues of its elements through the action's store,
 * so SaveSurveysAction can flatMap surveys into item rows.
 */
package app.survey.database

import android.content.ContentValues
import app.survey.repository.Survey
import app.survey.repository.SurveyResult
import io.reactivex.FlowableEmitter

internal class SurveyToValuesFlow(val action: SaveSurveysAction, val emitter: FlowableEmitter<SurveyResult>): (Survey) -> Sequence<ContentValues> {
    override fun invoke(survey: Survey): Sequence<ContentValues> = action.store.toContentValues(survey)
}
