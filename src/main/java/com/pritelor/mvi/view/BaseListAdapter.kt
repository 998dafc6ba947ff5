/*
 * Base RecyclerView adapter that replaces its list through DiffUtil, computing the diff on the
 * computation scheduler and applying it on the main thread. Subclasses supply the diff callback,
 * usually by extending ListDiffCallback, and view holders that each bind one item. Every
 * submitList call bumps a generation counter, and only the newest submission's result replaces
 * items and is dispatched. The returned Completable lets a caller wait until the diff is ready.
 */
package com.pritelor.mvi.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

abstract class BaseListAdapter<VM> : RecyclerView.Adapter<ItemViewHolder<VM>>() {

    protected open var items: List<VM> = listOf()

    /**
     * Number of the latest submitList call; a result whose generation no longer matches is
     * dropped.
     */
    private var maxScheduledGeneration = 0

    abstract class ListDiffCallback<VM>(oldList: List<VM>, newList: List<VM>) : DiffUtil.Callback() {
        protected open val oldItems: List<VM> = oldList
        protected open val newItems: List<VM> = newList

        override fun getNewListSize(): Int = newItems.size

        override fun getOldListSize(): Int = oldItems.size

        /**
         * Full equality of the two items decides content changes; areItemsTheSame is left to
         * subclasses.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        /**
         * The whole new item is passed as the payload whenever contents differ.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newItems[newItemPosition]
        }
    }

    protected abstract fun createDiffCallback(oldItems: List<VM>, newItems: List<VM>): DiffUtil.Callback

    @SuppressLint("CheckResult")
    open fun submitList(list: List<VM>): io.reactivex.Completable {
        val generation = ++maxScheduledGeneration
        // cache() makes the diff run only once, although it is subscribed here and again by
        // whoever subscribes to the returned Completable.
        val updates = Observable.just(createDiffCallback(items, list))
            .map { DiffUtil.calculateDiff(it) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .cache()
        updates.subscribe {
            // Replaced together with the dispatch, so getItemCount and onBindViewHolder agree with
            // the notified changes. Only the latest submission is applied.
            if (generation == maxScheduledGeneration) {
                items = list
                it.dispatchUpdatesTo(this)
            }
        }
        return updates.ignoreElements()
    }

    override fun getItemCount(): Int = items.size

    /** Binds every row again, so texts that depend on the time are brought up to date. */
    open fun refresh() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder<VM>, position: Int) {
        holder.bind(items[position])
    }
}
