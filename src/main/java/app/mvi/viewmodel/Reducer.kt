/*
 * One state step; scan calls reduce on the previous state.
 */
package app.mvi.viewmodel

abstract class Reducer<S> {
    abstract fun reduce(state: S): S
}
