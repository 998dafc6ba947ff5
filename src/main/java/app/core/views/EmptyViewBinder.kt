package app.core.views

import android.graphics.drawable.Drawable
import android.view.View
import com.selbero.azimov.view.emptyview.EmptyView

/**
 * Fills an empty view with an image, a title, a subtitle and, when both are given, a button.
 */
object EmptyViewBinder {

    @JvmStatic
    fun bind(
        emptyView: EmptyView,
        image: Drawable?,
        title: String?,
        subtitle: String?,
        buttonText: String?,
        listener: View.OnClickListener?
    ) {
        val builder = EmptyView.EmptyViewBuilder.from(emptyView)
            .setImage(image)
            .setTitle(title ?: "")
            .setSubtitle(subtitle ?: "")
        if (buttonText != null && listener != null) {
            builder.setButton(listener, buttonText)
        }
        builder.build()
    }
}
