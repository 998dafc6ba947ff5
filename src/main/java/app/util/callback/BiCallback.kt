package app.util.callback

/**
 * Callback taking two arguments
 */
fun interface BiCallback<A, T> {

    /**
     * Communicate a result
     *
     * @param argument the argument
     * @param holder   the holder
     */
    fun accept(argument: A, holder: T)
}
