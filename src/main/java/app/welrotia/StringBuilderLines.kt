package app.welrotia

/**
 * Ends the line being built with a line feed, as the meeting descriptions of this package expect.
 */
internal fun StringBuilder.appendln(): StringBuilder = append('\n')
