/*
 * Pairs an event id with its property map as a Trackable.
 */
package app.analytics.usecase

import app.analytics.core.Trackable

internal class AnalyticsEvent(override val id: String, override val properties: Map<String, Any>) : Trackable
