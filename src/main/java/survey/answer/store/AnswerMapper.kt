/*
 * Converts answers between their in-memory types and rows of the answer table. Reading turns a
 * cursor row into a text, array or number answer. Writing turns an answer into ContentValues, with
 * its kind in the type column and its value as text; an array is stored as a JSON string array. A
 * row or answer that cannot be mapped becomes null in either direction. A separate function builds
 * the row holding the submitted flag of an answer set.
 */
package survey.answer.store

import android.content.ContentValues
import app.survey.answers.Answer
import app.survey.answers.ArrayAnswer
import app.survey.answers.NumberAnswer
import app.survey.answers.StringAnswer
import app.survey.answers.SurveyAnswer
import app.util.booleanToInt
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import com.google.gson.JsonArray
import net.sqlcipher.Cursor

object AnswerMapper {
    private val gson = Gson()

    fun Cursor.toAnswer(): Answer<*>? {
        // Reads by fixed position, so the cursor must have answer_id at 1, survey_item_id at 3,
        // type at 4 and value at 5, which matches the column order of AnswerTable.
        val itemId = getString(3)
        val uuid = getString(1)
        val type = getString(4)
        val value = getString(5)

        // A row without a value or type yields null, and the load path drops such rows with
        // mapNotNull.
        if (value == null || type == null) return null

        fun readArray(): Answer<*>? {
            try {
                // Expects a JSON array, so ["a","b"] becomes listOf("a","b"); malformed JSON
                // returns null instead of throwing.
                val array = gson.fromJson(value, JsonArray::class.java)
                    .map { it.asString }
                return ArrayAnswer(itemId, uuid, array)
            } catch (e: JsonSyntaxException) {
                return null
            }
        }

        return when (type) {
            "text" -> StringAnswer(itemId, uuid, value)
            "array" -> readArray()
            "number" -> {
                // A non-integer value such as "1.5" makes parseInt throw, and the row is dropped
                // as null.
                try {
                    Integer.parseInt(value)?.let {
                        NumberAnswer(itemId, uuid, it)
                    }
                } catch (nfe: NumberFormatException) {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Builds the insert row for one answer in the given answer set. It returns null for any answer
     * type other than text, number or array.
     */
    fun Answer<*>.toAnswerContentValues(answerSetId: Int): ContentValues? {
        // The type is stored even when the array can't be serialized
        fun ContentValues.writeArray(array: List<String>) {
            try {
                put(AnswerTable.typeColumn, "array")
                put(AnswerTable.valueColumn, gson.toJson(array))
            } catch (e: JsonSyntaxException) {
            }
        }

        return ContentValues().apply {
            when (this@toAnswerContentValues) {
                is StringAnswer -> {
                    put(AnswerTable.typeColumn, "text")
                    put(AnswerTable.valueColumn, value)
                }
                is NumberAnswer -> {
                    put(AnswerTable.typeColumn, "number")
                    put(AnswerTable.valueColumn, value.toString())
                }
                is ArrayAnswer -> writeArray(value)
                else -> return null
            }
            // The identity columns are added after the type-specific columns for every supported
            // type.
            put(AnswerTable.answerIdColumn, answerId)
            put(AnswerTable.answerSetIdColumn, answerSetId)
            put(AnswerTable.surveyItemIdColumn, surveyItemId)
        }
    }

    /**
     * Uses bare column names because the column constants of AnswerSurveyTable are prefixed with
     * the table name. The submitted flag is stored as an integer through booleanToInt, and no
     * answers are written here.
     */
    fun SurveyAnswer.toSurveyAnswerContentValues(answerSetId: Int): ContentValues {
        return ContentValues().apply {
            put("answer_set_id", answerSetId)
            put("submitted", submitted.booleanToInt())
        }
    }
}
