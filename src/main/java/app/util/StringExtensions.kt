package app.util

/**
 * Indentation is trimmed first, then line breaks become spaces: "  a\n  b" becomes "a b".
 */
internal fun String.trimIndentNewline() = trimIndent().replace("\n", " ")
