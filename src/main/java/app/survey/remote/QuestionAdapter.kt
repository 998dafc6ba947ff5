/*
 * Gson adapter that turns an Answer into a JSON object and back. serialize chooses the value's
 * JSON form from the answer's runtime class. deserialize requires question_id and value and
 * chooses the answer class from the value's JSON type. A JSON number is read with asInt, so 2.5
 * comes back as NumberAnswer 2.
 */
package app.survey.remote

import app.survey.answers.Answer
import app.survey.answers.ArrayAnswer
import app.survey.answers.NumberAnswer
import app.survey.answers.StringAnswer
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads and writes one question's answer:
 * {"question_id": "...", "answer_id": "..." or null, "value": text, number or list of texts}.
 * A number is a NumberAnswer, a list an ArrayAnswer and anything else a StringAnswer.
 */
class QuestionAdapter : JsonSerializer<Answer<*>>, JsonDeserializer<Answer<*>> {

    override fun serialize(src: Answer<*>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()
        json.addProperty(QUESTION_ID, src.surveyItemId)
        // A null answerId becomes JSON null, which deserialize reads back as null.
        json.addProperty(ANSWER_ID, src.answerId)
        json.add(VALUE, when (src) {
            is NumberAnswer -> JsonPrimitive(src.value)
            is ArrayAnswer -> JsonArray().apply { src.value.forEach { add(it) } }
            else -> JsonPrimitive(src.value.toString())
        })
        return json
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Answer<*> {
        // Arrays and plain values are rejected before any field is read.
        if (!json.isJsonObject) throw JsonParseException("A question answer must be an object: $json")
        val obj = json.asJsonObject
        // A missing or null question_id is a parse error, not an empty id.
        val surveyItemId = obj.get(QUESTION_ID)?.takeIf { !it.isJsonNull }?.asString
            ?: throw JsonParseException("A question answer needs a $QUESTION_ID: $json")
        val answerId = obj.get(ANSWER_ID)?.takeIf { !it.isJsonNull }?.asString
        val value = obj.get(VALUE)
        return when {
            value == null || value.isJsonNull -> throw JsonParseException("A question answer needs a $VALUE: $json")
            // Each element is read as text, so [1, "a"] gives ["1", "a"].
            value.isJsonArray -> ArrayAnswer(surveyItemId, answerId, value.asJsonArray.map { it.asString })
            // Only JSON numbers make a NumberAnswer. "5" stays a StringAnswer, and true becomes
            // the text "true".
            value.isJsonPrimitive && value.asJsonPrimitive.isNumber -> NumberAnswer(surveyItemId, answerId, value.asInt)
            else -> StringAnswer(surveyItemId, answerId, value.asString)
        }
    }

    /**
     * Shared by both directions, so the written and read keys always match.
     */
    companion object {
        const val QUESTION_ID = "question_id"
        const val ANSWER_ID = "answer_id"
        const val VALUE = "value"
    }
}
