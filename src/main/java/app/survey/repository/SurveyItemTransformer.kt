/*
 * Converts between SurveyElement and the flat SurveyItem row, keeping the options as JSON text
 * through the injected Gson. toSurveyItem writes a row for any element, while toSurveyElement
 * rebuilds only multi-select rows. Every row written gets type "question" and the position and
 * survey id the caller passes.
 */
package app.survey.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Turns survey elements into survey_item rows and back. A row whose question type it does not
 * know gives no element.
 */
open class SurveyItemTransformer(private val gson: Gson = Gson()) {

    /**
     * position is stored exactly as passed, so the caller's numbering fixes the order of the rows.
     */
    open fun toSurveyItem(position: Int, surveyId: String, element: SurveyElement): SurveyItem {
        return when (element) {
            is MultiSelectQuestionItem -> SurveyItem(
                id = element.id,
                title = element.title,
                type = TYPE_QUESTION,
                questionType = QUESTION_MULTI_SELECT,
                active = element.getAnswers(),
                position = position,
                externalId = element.getLinkedObjects(),
                surveyId = surveyId,
                options = gson.toJson(element.isSubmitted()),
                parameters = null
            )
            else -> SurveyItem(
                id = element.id,
                title = element.title,
                type = TYPE_QUESTION,
                questionType = null,
                active = true,
                position = position,
                externalId = null,
                surveyId = surveyId,
                options = null,
                parameters = null
            )
        }
    }

    /**
     * Only rows whose questionType is multi_select come back as elements; a null or unknown type
     * gives null.
     */
    open fun toSurveyElement(item: SurveyItem): SurveyElement? {
        return when (item.questionType) {
            QUESTION_MULTI_SELECT -> MultiSelectQuestionItem(
                id = item.id,
                title = item.title,
                externalId = item.externalId,
                active = item.active,
                options = parseOptions(item.options)
            )
            else -> null
        }
    }

    /**
     * A null or empty string gives an empty list, and so does the JSON text "null", because
     * fromJson then returns null.
     */
    private fun parseOptions(json: String?): List<Option> {
        if (json.isNullOrEmpty()) return emptyList()
        return gson.fromJson<List<Option>>(json, object : TypeToken<List<Option>>() {}.type) ?: emptyList()
    }

    /**
     * TYPE_QUESTION goes into each row written; QUESTION_MULTI_SELECT is shared with
     * SurveyRemote's question filter.
     */
    companion object {
        const val TYPE_QUESTION = "question"
        const val QUESTION_MULTI_SELECT = "multi_select"
    }
}
