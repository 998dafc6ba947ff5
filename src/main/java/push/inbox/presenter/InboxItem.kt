/*
 * Marker type for inbox list entries; MessageViewModel implements it.
 */
package push.inbox.presenter

interface InboxItem
