/*
 * Marker interface that bounds the state type of BaseViewModel and ViewState.
 */
package app.mvi.viewmodel

interface State
