/*
 * Reducer actions for the survey screen: each action turns the previous SurveyViewState into a new
 * one built from the SurveyViewState defaults. Any field an action doesn't set therefore resets to
 * false, empty or null. Only UpdateAnswerAction and SubmitAnswerAction read the previous state,
 * and they carry over just its data list.
 */
package app.survey.state

import app.survey.ui.SurveyTransformer
import app.survey.model.SurveyAnswer
import app.survey.model.SurveyItem
import app.survey.model.SubmitRequest

sealed class SurveyAction {

    /**
     * Returns a new state and leaves previousState unchanged.
     */
    abstract fun reduce(previousState: SurveyViewState): SurveyViewState

    class LoadingAction : SurveyAction() {

        /**
         * Drops any loaded data, so the list is empty while loading.
         */
        override fun reduce(previousState: SurveyViewState): SurveyViewState = SurveyViewState(loading = true)
    }

    class LoggedInAction : SurveyAction() {

        override fun reduce(previousState: SurveyViewState): SurveyViewState =
                SurveyViewState(login = true)
    }

    class ErrorAction(private val reason: Throwable) : SurveyAction() {

        override fun reduce(previousState: SurveyViewState): SurveyViewState =
                SurveyViewState(error = reason)
    }

    class ClearAction : SurveyAction() {

        override fun reduce(previousState: SurveyViewState): SurveyViewState =
                SurveyViewState(data = emptyList())
    }

    class SetDataAction(private val data: List<SurveyItem>) : SurveyAction() {

        override fun reduce(previousState: SurveyViewState): SurveyViewState {
            return SurveyViewState(data = data)
        }
    }

    class UpdateAnswerAction(private val answer: SurveyAnswer<*>, private val transformer: SurveyTransformer) : SurveyAction() {

        /**
         * Offers the answer to every item, and where the transformer returns non-null, that result
         * replaces the item at the same index, so the list's size and order stay the same.
         * Iterating the old list while writing into the copy keeps the indices stable.
         */
        override fun reduce(previousState: SurveyViewState): SurveyViewState {
            val data = previousState.data.toMutableList()
            previousState.data.forEachIndexed { index, item ->
                transformer
                        .applyAnswer(item, answer)
                        ?.let {
                            data[index] = it
                        }
            }
            return SurveyViewState(data = data)
        }
    }

    class SubmitAnswerAction(private val submit: SubmitRequest) : SurveyAction() {

        /**
         * Replaces every SubmitRequest with the same surveyId and questionId. If none matches, the
         * list keeps its contents.
         */
        override fun reduce(previousState: SurveyViewState): SurveyViewState {
            val items = previousState.data.toMutableList()
            previousState.data.forEachIndexed { i, item ->
                if (item is SubmitRequest
                        && item.surveyId == submit.surveyId
                        && item.questionId == submit.questionId) {
                    items[i] = submit
                }
            }
            return SurveyViewState(data = items)
        }
    }
}
