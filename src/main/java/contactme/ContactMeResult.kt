/*
 * Value result of a contact-me submission, holding only whether it succeeded.
 */
package contactme

data class ContactMeResult(val success: Boolean)
