package com.app.modules.recommendations.core.component.model.api

/**
 * The recommendation source takes no feedback on its recommendations.
 */
class RecommendationReportingNotSupportedException :
    UnsupportedOperationException("This recommendation source does not take feedback")
