package app.util

/**
 * Indentation is trimmed first, then line breaks become spaces: "  a\n  b" becomes "a b".
 */
internal fun String.trimIndentNewline() = trimIndent().replace("\n", " ")

/**
 * The same as text.trimIndentNewline(), for callers that hand the text in.
 */
@JvmName("trimIndentNewlineOf") internal fun trimIndentNewline(text: String) = text.trimIndentNewline()
