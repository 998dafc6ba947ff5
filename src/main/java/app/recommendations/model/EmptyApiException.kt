/*
 * An unchecked exception type that carries no message or cause.
 */
package app.recommendations.model

class EmptyApiException : RuntimeException()
