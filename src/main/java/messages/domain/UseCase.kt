/*
 * Empty marker interface shared by the message list and unread count use cases.
 */
package messages.domain

interface UseCase
