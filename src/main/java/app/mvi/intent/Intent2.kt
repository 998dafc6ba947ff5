/*
 * Marker interface that bounds the intent type of BaseViewModel.
 */
package app.mvi.intent

interface Intent2
