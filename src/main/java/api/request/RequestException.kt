/*
 * Signals that ApiRequestFactory could not prepare a request, such as after a failed cluster group
 * lookup; message and cause default to null.
 */
package api.request

class RequestException(message: String?=null, cause: Throwable? = null) : Exception(message, cause)
