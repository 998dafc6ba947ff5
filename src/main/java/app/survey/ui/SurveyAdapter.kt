/*
 * Shows a survey as a RecyclerView list of typed rows and turns row interaction into two event
 * streams. getItemViewType maps each SurveyItem subclass to a number, and onCreateViewHolder turns
 * that number into a holder. A full bind subscribes to the holder's stream and relays answers or
 * submit requests through PublishRelays exposed as Observables. Each binding's Disposable is kept
 * in the row view's tag and in a CompositeDisposable, so recycling or clearDisposables can end it.
 * submitList diffs old and new lists on the io scheduler and applies the result on the main
 * thread, and partial binds use the new item passed as the change payload.
 */
package app.survey.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.survey.R
import app.survey.model.IdentifiedItem
import app.survey.model.MultiSelectItem
import app.survey.model.OptionsQuestionItem
import app.survey.model.RadioItem
import app.survey.model.RatingViewModel
import app.survey.model.SubmitRequest
import app.survey.model.SurveyAnswer
import app.survey.model.SurveyItem
import app.survey.model.TextQuestionItem
import app.survey.model.TitleItem
import app.survey.ui2.MultiSelectHolder
import app.survey.ui2.OptionsQuestionViewHolder
import app.survey.ui2.RadioHolder
import app.survey.ui2.SliderHolder
import app.survey.ui2.SurveyItemHolder
import app.survey.ui2.SurveySubmitViewHolder
import app.survey.ui2.TextQuestionViewHolder
import app.survey.ui2.TitleViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SurveyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Swapped in by DiffResultConsumer on the main thread right before updates are dispatched, so
     * getItemCount and binding see the diff's new list.
     */
    internal var items: List<SurveyItem> = mutableListOf()
    /**
     * PublishRelay has no error or completion, so subscribers from getAnswerEvents stay subscribed
     * across rebinds; answers emitted while nobody subscribes are dropped.
     */
    internal val answerRelay = PublishRelay.create<SurveyAnswer<*>>()
    internal val submitRelay = PublishRelay.create<SubmitRequest>()
    /**
     * Holds the live row subscriptions; clear() disposes them but leaves the container usable for
     * later binds.
     */
    private val disposables = CompositeDisposable()
    /**
     * The in-flight diff from submitList, if any; disposed when a newer list arrives so an older
     * result cannot overwrite it.
     */
    private var pendingDiff: Disposable? = null

    /**
     * Ends the row's subscription when RecyclerView recycles the holder, so a reused view no
     * longer relays answers for its previous item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        releaseHolder(holder)
    }

    /**
     * Disposes every row subscription; the pending diff is not in this container and keeps
     * running.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    fun getAnswerEvents(): Observable<SurveyAnswer<*>> {
        return answerRelay
    }

    fun getSubmitEvents(): Observable<SubmitRequest> {
        return submitRelay
    }

    /**
     * Reads the Disposable stored in the view tag; a null holder or a tag of another type makes
     * this a no-op.
     */
    private fun releaseHolder(holder: RecyclerView.ViewHolder?) {
        val disposable = holder?.itemView?.tag as? Disposable
        disposable?.dispose()
        disposable?.let { disposables.remove(it) }
    }

    /**
     * Type numbers must match getItemViewType: a RadioItem yields 3 there, which produces a
     * RadioHolder with the single-select layout here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> TitleViewHolder(inflater.inflate(R.layout.survey_title_row, parent, false))
            2 -> TextQuestionViewHolder(inflater.inflate(R.layout.survey_text_question_row, parent, false))
            3 -> RadioHolder(inflater.inflate(R.layout.survey_single_select_question_row, parent, false))
            4 -> MultiSelectHolder(inflater.inflate(R.layout.survey_multi_select_question_row, parent, false))
            5 -> SliderHolder(inflater.inflate(R.layout.survey_rating_question_row, parent, false))
            6 -> OptionsQuestionViewHolder(inflater.inflate(R.layout.survey_true_false_question_row, parent, false))
            7 -> SurveySubmitViewHolder(inflater.inflate(R.layout.survey_submit_row, parent, false))
            else -> null
        } as RecyclerView.ViewHolder
    }

    /**
     * DiffCallback.getChangePayload supplies the new item, so when it arrives as the only payload
     * the holder updates in place instead of rebinding and resubscribing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView may hand over no payload or several merged ones; anything but exactly one
        // goes to the full bind via the superclass.
        if (payloads.size == 1) {
            val model = payloads[0]
            if (model is IdentifiedItem<*, *>) {
                // Holders with no in-place update, such as the title and submit rows, fall through
                // to a full bind.
                when (holder) {
                    is TextQuestionViewHolder -> holder.updateItem(model as TextQuestionItem)
                    is RadioHolder -> holder.setAnswer(model as RadioItem)
                    is MultiSelectHolder -> holder.setAnswer(model as MultiSelectItem)
                    is SliderHolder -> holder.setAnswer(model as RatingViewModel)
                    is OptionsQuestionViewHolder -> holder.updateItem(model as OptionsQuestionItem)
                    else -> super.onBindViewHolder(holder, position, payloads)
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Each call cancels the previous diff and compares against the current items, which is the
     * list last applied, not the one last submitted.
     */
    fun submitList(newList: List<SurveyItem>) {
        pendingDiff?.dispose()
        // DiffCallback captures both lists now; the io thread computes the result and the main
        // thread assigns items and dispatches.
        pendingDiff = Single.just(DiffCallback(items, newList))
            .map(DiffMapper.instance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DiffResultConsumer(this, newList))
    }

    /**
     * Casts items[position] to the type that getItemViewType paired with this holder, so the two
     * when blocks must stay in step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.bind(items[position] as TitleItem)
            is TextQuestionViewHolder -> bindQuestion(holder, items[position] as TextQuestionItem)
            is RadioHolder -> bindQuestion(holder, items[position] as RadioItem)
            is MultiSelectHolder -> bindQuestion(holder, items[position] as MultiSelectItem)
            is SliderHolder -> bindQuestion(holder, items[position] as RatingViewModel)
            is OptionsQuestionViewHolder -> bindQuestion(holder, items[position] as OptionsQuestionItem)
            is SurveySubmitViewHolder -> bindSubmit(holder, items[position] as SubmitRequest)
        }
    }

    /**
     * Disposes the subscription left by an earlier bind of this holder before subscribing again,
     * so one row never feeds the relay twice; this covers rebinding in place, and onViewRecycled
     * covers recycled holders.
     */
    private fun <T : IdentifiedItem<*, *>> bindQuestion(holder: SurveyItemHolder<in T>, item: T) {
        (holder.itemView.tag as? Disposable)?.let { disposables.remove(it); it.dispose() }
        // Answers reach the relay on an io thread, so subscribers of getAnswerEvents receive them
        // off the main thread.
        val disposable = holder.bind(item)
            .observeOn(Schedulers.io())
            .subscribe(AnswerConsumer(this))

        // Kept on the item view so it can be released when the holder is recycled
        holder.itemView.tag = disposable
        // Also tracked in the composite so clearDisposables ends it even if the holder is never
        // recycled.
        disposables.add(disposable)
    }

    /**
     * Submit-row counterpart of bindQuestion: requests reach submitRelay on an io thread, and the
     * subscription is stored in the tag and composite for release on recycle.
     */
    private fun bindSubmit(holder: SurveySubmitViewHolder, item: SubmitRequest) {
        val disposable = holder.bind(item)
            .observeOn(Schedulers.io())
            .subscribe(SubmitConsumer(this))

        holder.itemView.tag = disposable
        disposables.add(disposable)
    }

    /**
     * A MultiSelectItem, for example, gives 4; a SurveyItem subclass not listed here gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TitleItem -> 0
            is TextQuestionItem -> 2
            is SubmitRequest -> 7
            is RadioItem -> 3
            is MultiSelectItem -> 4
            is RatingViewModel -> 5
            is OptionsQuestionItem -> 6
            else -> -1
        }
    }

    /**
     * Compares by id when both items are IdentifiedItems and by equals otherwise; it runs off the
     * main thread, so the lists it holds must not change during the diff.
     */
    internal class DiffCallback(private val oldItems: List<SurveyItem>,
                                private val newItems: List<SurveyItem>) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size
        override fun getNewListSize() = newItems.size

        /**
         * Example: an old and a new RadioItem with the same id count as the same row even if their
         * answers differ, and their contents are then compared with equals.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return if (oldItems[oldItemPosition] is IdentifiedItem<*, *>
                && newItems[newItemPosition] is IdentifiedItem<*, *>) {
                (oldItems[oldItemPosition] as IdentifiedItem<*, *>).id ==
                        (newItems[newItemPosition] as IdentifiedItem<*, *>).id
            } else {
                // When either side lacks an id, equals decides, so such a row that changes at all
                // is treated as removed and inserted.
                oldItems[oldItemPosition] == newItems[newItemPosition]
            }
        }

        /**
         * The whole new item is the payload, which the partial path in onBindViewHolder casts to
         * the holder's item type.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newItems[newItemPosition]
        }

        /**
         * Relies on the item classes' equals; with identity equality, every identified row would
         * report a change on each submit.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }
}
