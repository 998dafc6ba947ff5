/*
 * Copies a screen view's name, title, path and properties into a Screen, leaving its category
 * null.
 */
package app.analytics.usecase

import app.analytics.core.Screen
import io.reactivex.functions.Function

internal object ScreenMapper : Function<ScreenView, Screen> {
  override fun apply(it: ScreenView): Screen {
    return Screen(it.name, it.title, it.path, it.properties)
  }
}
