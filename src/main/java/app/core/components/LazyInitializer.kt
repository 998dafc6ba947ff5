package app.core.components

/**
 * What finishes setting up a registered component later, off the start path: the product hands it
 * the component, then runs it on a background executor (or on first use of a screen component).
 */
typealias LazyInitializer<T> = AppInfoObserver<T>
