/*
 * Turns every activity lifecycle callback of the application into a LifeCycle value pushed onto
 * one BehaviorSubject, which callers read as an Observable. Because a BehaviorSubject replays its
 * latest value, a new subscriber first sees the most recent state of whichever activity changed
 * last.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ActivityLifecycleObserver(application: Application) :
  Application.ActivityLifecycleCallbacks {

  enum class LifeCycleState {
    CREATED,
    CREATED_SAVED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    STOPPED_CONFIG_CHANGE,
    DESTROYED
  }

  /**
   * One stream is shared by all activities, so states from different activities interleave in it.
   */
  private val lifeCycleSubject = BehaviorSubject.create<LifeCycle>()

  init {
    application.registerActivityLifecycleCallbacks(this)
  }

  override fun onActivityPaused(activity: Activity) {
    lifeCycleSubject.onNext(LifeCycle.PAUSED)
  }

  override fun onActivityResumed(activity: Activity) {
    lifeCycleSubject.onNext(LifeCycle.RESUMED)
  }

  override fun onActivityStarted(activity: Activity) {
    lifeCycleSubject.onNext(LifeCycle.STARTED)
  }

  override fun onActivityDestroyed(activity: Activity) {
    lifeCycleSubject.onNext(LifeCycle.DESTROYED)
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    //no op
  }

  override fun onActivityStopped(activity: Activity) {
    // A stop caused by a configuration change, such as a rotation, is kept apart from a real stop.
    if (activity != null && activity.isChangingConfigurations) {
      lifeCycleSubject.onNext(LifeCycle.STOPPED_CONFIG_CHANGE)
    } else {
      lifeCycleSubject.onNext(LifeCycle.STOPPED)
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // A non-null bundle means the activity is being recreated from saved state.
    if (savedInstanceState == null) {
      lifeCycleSubject.onNext(LifeCycle.CREATED)
    } else {
      lifeCycleSubject.onNext(LifeCycle.CREATED_SAVED)
    }
  }

  fun getLifeCycleStream(): Observable<LifeCycle> = lifeCycleSubject

  fun lifeCycleStream(): Observable<LifeCycle> = lifeCycleSubject
}
