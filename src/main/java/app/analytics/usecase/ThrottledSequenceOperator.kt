package app.analytics.usecase

import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.QueueDrainObserver
import io.reactivex.internal.queue.MpscLinkedQueue
import io.reactivex.internal.util.QueueDrainHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Operator that relays elements unless they match a sequence followed by a timeout. If
 * the timeout occurs, the sequence is relayed. If another element is received, the sequence
 * and the element is relayed.
 */
class ThrottledSequenceOperator<T : Any>(
  private val timeout: Long,
  private val timeUnit: TimeUnit,
  sequence: List<T>,
  private val scheduler: Scheduler = Schedulers.computation()
) : ObservableOperator<T, T> {

  private val sequence = sequence

  override fun apply(observer: Observer<in T>): Observer<in T> {
    // Each subscription gets its own worker. Its timeouts are scheduled there, and the worker is
    // disposed along with the subscription.
    val worker: Scheduler.Worker = scheduler.createWorker()
    return ThrottledObserver(observer, timeout, timeUnit, sequence, worker)
  }

  /**
   * items holds the prefix of sequence matched so far. It is guarded by this because run() reads
   * it from the worker thread while onNext may be writing it.
   */
  private class ThrottledObserver<T : Any>(
    actual: Observer<in T>,
    private val timeout: Long,
    private val unit: TimeUnit,
    private val sequence: List<T>,
    private val worker: Scheduler.Worker
  ) : QueueDrainObserver<T, T, T>(actual, MpscLinkedQueue<T>()), Disposable, Runnable {

    private var upstream: Disposable? = null
    private var timer: Disposable? = null
    private var items: ArrayList<T>? = null

    override fun accept(observer: Observer<in T>, value: T) {
      observer.onNext(value)
    }

    override fun dispose() {
      if (!cancelled) {
        cancelled = true
        upstream?.dispose()
        cancelWorkers()
        // Cleared under the same lock run() uses.
        synchronized(this) {
          items = null
        }
      }
    }

    private fun cancelWorkers() {
      timer?.dispose()
      worker.dispose()
    }

    override fun isDisposed(): Boolean = cancelled

    override fun onComplete() {
      if (done) {
        return
      }
      done = true
      cancelWorkers()

      val list: List<T>?
      synchronized(this) {
        list = items
        items = null
      }
      // On completion, a partly matched prefix is relayed rather than dropped.
      list?.forEach { queue.offer(it) }

      if (enter()) {
        QueueDrainHelper.drainLoop<T, T>(queue, downstream, false, this, this)
      }
    }

    override fun onError(throwable: Throwable) {
      if (done) {
        RxJavaPlugins.onError(throwable)
        return
      }

      done = true

      // The error goes downstream immediately, and any prefix held in items is not relayed.
      downstream.onError(throwable)

      cancelWorkers()
    }

    override fun onNext(value: T) {
      if (done) {
        return
      }
      // Every element cancels the pending timeout before it is judged.
      timer?.dispose()

      synchronized(this) {
        val arrayList = items ?: ArrayList()
        arrayList.add(value)

        // Cleared here and set again only while the list is still a strict prefix of sequence.
        items = null

        val lastIndex = arrayList.size - 1
        val lastValue = arrayList[lastIndex]
        // Only the newest element is compared, because earlier ones matched when they were added.
        // Example with sequence [A, B, C]: A and B are held, and C completes the match so all
        // three are dropped. X instead of C relays A, B, X in order. With an empty sequence every
        // element is relayed at once.
        if (arrayList.size < sequence.size && lastValue == sequence[lastIndex]) {
          // if the arrayList still matches a subset of the sequence we keep going
          items = arrayList
          // The timeout restarts after each matching element. run() fires only if nothing else
          // arrives within it.
          timer = worker.schedule(this, timeout, unit)
        } else if (arrayList.size == sequence.size && lastValue == sequence[lastIndex]) {
          // if the item matching a subset request + new one match the sequence we
          // consume the items
        } else {
          // the items don't match the given sequence, so all of them are relayed
          arrayList.forEach {
            fastPathOrderedEmit(it, false, this)
          }
        }
      }
    }

    override fun onSubscribe(subscriber: Disposable) {
      // validate rejects a second subscription.
      if (DisposableHelper.validate(upstream, subscriber)) {
        upstream = subscriber
        downstream.onSubscribe(this)
      }
    }

    /**
     * After the set time as expired we fire however many items where in the array
     */
    override fun run() {
      // Swapping items out under the lock hands each held list to exactly one of run() or
      // onNext().
      if (!cancelled && !done) {
        val list: List<T>?
        synchronized(this) {
          list = items
          items = null
        }
        list?.forEach {
          fastPathOrderedEmit(it, false, this)
        }
      }
    }
  }
}
