/*
 * Serves the web-survey screen at /weltera. Its source asks the proxy for the attendee's surveys.
 * Each subscription builds a new GET request carrying the stored external user id and token. The
 * response listener parses the body, emits one WebSurvey per array entry and then completes.
 * Failures in building the request, a failed call and an unreadable body all end the stream with
 * onError.
 */
package app.survey.proxy

import api.request.ApiRequestFactory
import api.request.ProxyRequestType
import api.request.RequestException
import app.appinfo.PrefsProvider
import app.config.ProxyConfig
import app.weltera.WebSurveyComponent
import app.weltera.model.WebSurvey
import app.weltera.model.WebSurveySource
import com.selbero.azimov.interfaces.StatusListener
import com.selbero.azimov.services.SyncPrefs
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import org.json.JSONException
import org.json.JSONObject

/**
 * The web-survey screen of the proxy (path /weltera): the attendee's surveys come from the
 * proxy's web-survey endpoint.
 */
class ProxySurveyModule : WebSurveyComponent {

    override fun getPath(): String = "/weltera"

    /**
     * Created once per module and shared by every caller of surveySource.
     */
    override val surveySource: WebSurveySource = ProxyWebSurveySource()

    /**
     * Reads {"surveys": [{"title", "url", "complete"}, ...]}; a failed call or an unreadable
     * answer ends the stream with an error.
     */
    class ProxyWebSurveySource : WebSurveySource {

        // Each access returns a new Flowable, and each subscription sends its own request. BUFFER
        // holds emitted surveys until downstream asks for them.
        override val surveys: Flowable<WebSurvey>
            get() = Flowable.create({ emitter ->
                try {
                    val request = ApiRequestFactory(ProxyConfig(), PrefsProvider())
                        .createApiRequest(ProxyRequestType.WEB_SURVEYS)
                    request.useGet()
                    request.setParams(
                        hashMapOf<String, Any>(
                            "sso_id" to SyncPrefs.getExternalUserId(),
                            "sso_token" to SyncPrefs.getExternalToken()
                        )
                    )
                    // Runs when the call answers, after the create block has returned, so the
                    // emitter is kept alive by this closure.
                    request.setResponseListener(StatusListener { success, body, _ ->
                        if (!success || body == null) {
                            emitter.onError(RequestException())
                            return@StatusListener
                        }
                        try {
                            val array = JSONObject(body).optJSONArray("surveys")
                            // Without a "surveys" array the loop runs zero times: {} completes
                            // with no surveys.
                            for (i in 0 until (array?.length() ?: 0)) {
                                // The !! holds because the loop runs only when array is non-null.
                                val item = array!!.getJSONObject(i)
                                // Absent fields become "" for title and url and false for
                                // complete.
                                emitter.onNext(
                                    WebSurvey(item.optString("title"), item.optBoolean("complete"), item.optString("url"))
                                )
                            }
                            emitter.onComplete()
                        } catch (e: JSONException) {
                            emitter.onError(e)
                        }
                    })
                    request.execute()
                } catch (e: RequestException) {
                    // Catches a RequestException thrown while building or sending the request.
                    emitter.onError(e)
                }
            }, BackpressureStrategy.BUFFER)
    }
}
