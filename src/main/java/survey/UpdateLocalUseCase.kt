package survey

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import io.reactivex.Flowable

/**
 * Brings the locally stored surveys and answers up to date with the server.
 */
interface UpdateLocalUseCase {

    /**
     * Emits an AnswerSubmitError for each step of the update that failed and nothing for the steps
     * that succeeded, then completes.
     */
    fun update(): Flowable<RelatedSurveysResult>
}
