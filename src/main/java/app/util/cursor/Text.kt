/*
 * Joins a multi-line text block into one line after removing the common indent.
 */
package app.util.cursor

/**
 * For example, "\n    a\n    b\n" becomes "a\nb" after trimIndent, and then "a b".
 */
fun String.trimIndentNewline(): String {
    return this
            .trimIndent()
            .replace("\n", " ")
}
