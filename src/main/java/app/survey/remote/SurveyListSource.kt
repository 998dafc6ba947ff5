/*
 * Emits one Success holding the data version and each survey converted by SurveyConverter; null
 * surveys throw at the !!, which Single.create reports as an error.
 */
package app.survey.remote

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class SurveyListSource(
    private val surveys: List<AnswersSyncResponse.Data.Survey>?,
    private val dataVersion: String?
) : SingleOnSubscribe<SurveyAnswersResult> {
    override fun subscribe(source: SingleEmitter<SurveyAnswersResult>) {
        val surveys = this.surveys!!.map { SurveyConverter.convert(it) }
        source.onSuccess(SurveyAnswersResult.Success(this.dataVersion, surveys))
    }
}
