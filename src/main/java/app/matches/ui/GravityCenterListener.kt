/*
 * Image-load callback that centers the given text view when the result is false; a true result
 * leaves its gravity unchanged.
 */
package app.matches.ui

import android.view.Gravity
import android.widget.TextView
import com.selbero.azimov.interfaces.BooleanListener

internal class GravityCenterListener(private val textView: TextView) : BooleanListener {
    override fun onResult(aBoolean : Boolean) {
        if (!aBoolean) {
            textView.gravity = Gravity.CENTER
        }
    }
}
