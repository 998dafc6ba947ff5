package survey.di

import app.core.components.AppInfoSource
import app.survey.answer.AnswerService
import survey.UpdateLocalUseCase
import survey.submit.SubmitSurveyUseCase

/**
 * The app-wide survey component: what the survey screen saves answers, submits surveys, updates
 * the local store and loads the surveys of an object with.
 */
interface SurveysComponent : AppInfoSource {

    /** Saves one answer as the attendee gives it. */
    fun createAnswerSyncer(): AnswerService

    /** Submits a whole survey. */
    fun createSurveySyncer(): SubmitSurveyUseCase

    /** Brings the local surveys and answers up to date with the server. */
    fun getSurveyRepository(): UpdateLocalUseCase

    /** Loads the surveys related to an object from the local store. */
    fun createSurveyDetailsStore(): SurveyDetailsStore
}
