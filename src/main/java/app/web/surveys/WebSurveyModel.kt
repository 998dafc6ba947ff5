/*
 * Serializable page models for the survey pager, each carrying a category used as its tab title,
 * holding either a list of titled survey URLs or empty-state content.
 */
package app.web.surveys

import android.graphics.drawable.Drawable

import java.io.Serializable

sealed class WebSurveyModel : Serializable {
    abstract val category: String

    data class ListModel(override val category: String, val surveyList: List<Survey>) : WebSurveyModel() {
        data class Survey(val title: String, val url: String) : Serializable
    }

    /**
     * The image is transient, so it is left out when the model is serialized and is null after
     * restore.
     */
    data class EmptyModel(override val category: String,
                          @Transient val image: Drawable?,
                          val title: String?,
                          val subtitle: String?
    ) : WebSurveyModel()
}
