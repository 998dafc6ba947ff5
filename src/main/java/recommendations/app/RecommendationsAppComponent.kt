/*
 * Wires the recommendations feature together. It builds repositories, use cases and config on
 * request, and feeds them a user database and a preference store through two BehaviorSubjects.
 * initialize registers the component on the event bus through the main thread, starts loading the
 * database on the io scheduler and publishes the current preferences. A login reset or a completed
 * logout republishes preferences and reloads the database, and a LogoutEvent starts a
 * recommendation sync.
 */
package recommendations.app

import android.annotation.SuppressLint
import app.appinfo.Product
import com.squareup.otto.Subscribe
import com.selbero.azimov.interfaces.PreferenceStore
import com.selbero.azimov.model.Preferences
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.AppUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import net.sqlcipher.database.SQLiteDatabase
import recommendations.RecommendationsDataSource
import recommendations.RecommendationsRepository
import app.recommendations.database.RecommendationDataSource
import app.recommendations.database.RecommendationRepository
import app.recommendations.model.DefaultApiRegistry
import recommendation.usecase.DefaultLoginSyncUseCase
import recommendation.usecase.DefaultPolicy
import recommendation.usecase.DefaultRatingSubmitter
import recommendation.usecase.DefaultRecommendationsHider
import recommendation.usecase.LoginSyncUseCase
import recommendation.usecase.MatchesRecommendationsUseCase
import recommendation.usecase.RatingSubmitter
import recommendation.usecase.RecommendationsFetcher
import recommendations.app.usecase.RecommendationsHider
import recommendation.usecase.RecommendationsInteractor
import recommendation.usecase.RecommendationsUseCase

open class RecommendationsAppComponent(private val product: Product) : RecommendationsComponent {
	/**
	 * BehaviorSubject replays its latest value to each new subscriber, so a repository that
	 * subscribes after preferences were published still receives them.
	 */
	private val preferenceSubject : BehaviorSubject<PreferenceStore> = BehaviorSubject.create()
	/**
	 * This is internal so that DatabaseConsumer can push into it. Repositories created before the
	 * database finishes loading get the handle once it arrives.
	 */
	internal val databaseSubject : BehaviorSubject<SQLiteDatabase> = BehaviorSubject.create()

	private val apiRegistry = DefaultApiRegistry()

	/**
	 * Returns the same registry every time, so APIs registered by
	 * RecommendationsComponentRegistrar are visible to the repository and the rating submitter.
	 */
	override val stateStore: DefaultApiRegistry
		get() = apiRegistry

	/**
	 * Created on first access and then reused, so every use case shares one local store and one
	 * repository. It is open so that subclasses can replace it.
	 */
	open val recommendationsLocalStore: RecommendationDataSource by lazy {
		RecommendationRepository(databaseSubject)
	}

	open val recommendationsRepository: RecommendationsDataSource by lazy {
		RecommendationsRepository(stateStore,  recommendationsLocalStore, preferenceSubject)
	}

	/**
	 * Each call builds a fresh use case and a fresh config, but all of them share the lazily
	 * created repository.
	 */
	override fun createSyncer(): LoginSyncUseCase {
		return DefaultLoginSyncUseCase(createConfig(), recommendationsRepository)
	}

	override fun createProvider(): RatingSubmitter {
		return DefaultRatingSubmitter(stateStore)
	}

	override fun createLoader(): RecommendationsHider {
		return DefaultRecommendationsHider(recommendationsRepository, DefaultPolicy())
	}

	open fun createRecommendationsUseCase() : RecommendationsUseCase {
		return MatchesRecommendationsUseCase(createConfig(), recommendationsRepository, DefaultPolicy())
	}

	override fun createManager(): RecommendationsFetcher {
		return RecommendationsInteractor(
				createRecommendationsUseCase(),
				createConfig(),
				preferenceSubject,
				Calendar.getInstance(),
				product.createConfigManager())
	}

	/**
	 * Returns a new instance on each call. Its getters read Settings on every access, so changed
	 * settings take effect without rebuilding anything.
	 */
	override fun createConfig(): RecommendationConfig {
		return SettingsRecommendationConfig()
	}

	@SuppressLint("CheckResult")
	private fun loadDatabase() {
		// The database is opened and migrated on the io scheduler. Success goes to
		// databaseSubject; a failure is only logged, and the subject keeps whatever value it held
		// before.
		Single.create(UserDatabaseSource)
				.subscribeOn(Schedulers.io())
				.subscribe(DatabaseConsumer(this), DatabaseErrorLogger)
	}

	@Subscribe
	fun onLogin(login: AttendeeSync.ResetEvent) {
		// Preferences are published before the reload starts, so they update at once while the
		// database is still opening in the background.
		preferenceSubject.onNext(Preferences.getPreference())
		loadDatabase()
	}

	@Subscribe
	fun onLogout(logout: AttendeeSync.LogoutCompleteEvent) {
		preferenceSubject.onNext(Preferences.getPreference())
		loadDatabase()
	}

	@Subscribe
	fun onSyncAllData(syncAllData: AttendeeSync.LogoutEvent) {
		// The helper fetches the component again through Product instead of using this instance.
		RecommendationSyncHelper().syncRecommendations()
	}

	override fun initialize() {
		// Register the Eventbus
		AppUtil.runOnMainThread(ComponentRunnable(this))
		// Loads the database and publishes preferences directly, so both subjects get a value
		// without waiting for a login or logout event.
		loadDatabase()
		preferenceSubject.onNext(Preferences.getPreference())
	}

	companion object
}
