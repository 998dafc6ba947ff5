package survey.di

import android.content.Context
import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.appinfo.Product
import app.roles.store.SyncManager
import app.survey.answer.AnswerConverter
import app.survey.answer.AnswerService
import app.survey.answer.AnswerServiceImpl
import app.survey.answers.SurveyAnswerRepository
import app.survey.answers.SurveyAnswerRepositoryImpl
import app.survey.database.SurveyLocalStore
import app.survey.remote.SurveyAnswersRemote
import app.survey.remote.SurveyRemote
import app.survey.repository.SurveyItemTransformer
import app.survey.repository.SurveyRepository
import app.survey.repository.SurveyRepositoryImpl
import app.survey.store.VersionPreferenceStore
import com.app.modules.network.ApiClient
import com.selbero.azimov.api.ApiEndpoint
import com.selbero.azimov.model.userdata.DatabaseModel
import com.selbero.azimov.util.Logger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import net.sqlcipher.database.SQLiteDatabase
import okhttp3.OkHttpClient
import survey.SurveysSyncUseCase
import survey.UpdateLocalUseCase
import survey.answer.store.AnswerRepository
import survey.link.DefaultSurveyRouter
import survey.link.SurveyUseCaseImpl
import survey.submit.SubmitDTOTransformer
import survey.submit.SubmitSurveyUseCase
import survey.submit.SurveySubmitter

/**
 * Wires the survey stores: surveys and answers kept in the user database, synced with the API
 * server (surveys, and answers under /v1/surveys/answers) by a client that carries the app info and
 * the attendee's access token, and refreshes that token once when the server answers 401. Both stores share one database, opened off the main thread when the
 * component starts.
 */
open class DefaultSurveysComponent(
    private val context: Context,
    private val product: Product
) : SurveysComponent {

    internal val databaseSubject: BehaviorSubject<SQLiteDatabase> = BehaviorSubject.create()

    private val versionStore by lazy { VersionPreferenceStore(PrefsProvider()) }

    private val okHttpClient: OkHttpClient by lazy {
        ApiClient.Builder()
            .addCertificatePinner()
            .addAppInfoInterceptor(product.getComponent(AppInfoProvider::class.java))
            .addAccessTokenInterceptor(product.getComponent(SyncManager::class.java))
            .addRefreshingAuthenticator(
                product.getComponent(SyncManager::class.java),
                product.getComponent(AppInfoProvider::class.java)
            )
            .build()
    }

    open val answerRepository: SurveyAnswerRepository by lazy {
        SurveyAnswerRepositoryImpl(
            AnswerRepository(databaseSubject),
            SurveyAnswersRemote(okHttpClient, ApiEndpoint.getBaseUrl()),
            versionStore
        )
    }

    open val surveyRepository: SurveyRepository by lazy {
        SurveyRepositoryImpl(
            SurveyLocalStore(databaseSubject, SurveyItemTransformer()),
            SurveyRemote(okHttpClient, ApiEndpoint.getBaseUrl()),
            versionStore
        )
    }

    override fun initialize() {
        Single.fromCallable { publishCurrentDatabase() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { Logger.error("DefaultSurveysComponent", "Unable to open the survey database: " + it.message) }
            )
    }

    override fun createAnswerSyncer(): AnswerService = AnswerServiceImpl(answerRepository, AnswerConverter())

    override fun createSurveySyncer(): SubmitSurveyUseCase =
        SurveySubmitter(getSurveyRepository(), answerRepository, SubmitDTOTransformer())

    /**
     * The user database follows the attendee who is logged in, so the stores are handed the
     * current one before each sync.
     */
    override fun getSurveyRepository(): UpdateLocalUseCase {
        publishCurrentDatabase()
        return SurveysSyncUseCase(surveyRepository, answerRepository)
    }

    /** Hands the stores the current database, unless they hold it already. */
    private fun publishCurrentDatabase() {
        synchronized(databaseSubject) {
            DatabaseModel.getDatabase2().takeIf { it !== databaseSubject.value }?.let { databaseSubject.onNext(it) }
        }
    }

    override fun createSurveyDetailsStore(): SurveyDetailsStore =
        LocalSurveyDetailsStore(DefaultSurveyRouter(SurveyUseCaseImpl(surveyRepository, answerRepository)))
}
