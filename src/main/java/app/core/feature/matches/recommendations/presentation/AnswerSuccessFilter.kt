package app.core.feature.matches.recommendations.presentation

import matches.header.MatchSemantics

/**
 * The texts of the match list: those of its empty states, and the bottom bar's action label in
 * add mode (done) and otherwise (edit).
 */
interface AnswerSuccessFilter : MatchSemantics {

    val doneText: String?

    val editText: String?
}
