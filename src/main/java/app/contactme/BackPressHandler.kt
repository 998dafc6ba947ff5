package app.contactme

/**
 * A screen that may take the back press itself: the host asks it first, and goes back only when
 * it answers false.
 */
interface BackPressHandler {

    /**
     * Handles the back press; true when the screen consumed it.
     */
    fun isEnabled(): Boolean
}
