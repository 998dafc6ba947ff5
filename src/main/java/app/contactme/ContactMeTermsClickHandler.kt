/*
 * Opens the terms page on click by posting a Nav for the "/web" route. Its target URL and title
 * come from the fragment's settings and strings, read again on each click.
 */
package app.contactme

import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.util.ReplaceInfoUtil as Util
import io.reactivex.functions.Consumer

/** Opens the terms of service link on click. */

internal class ContactMeTermsClickHandler(private val fragment: ContactMeFragment) : Consumer<Unit> {

  override fun accept(unit: Unit) {
    val nav = Nav("/web")
    nav.targetUrl = fragment.settings.termsLinkUrl
    nav.title = fragment.strings.termsOfServiceLinkText
    Util.post(nav)
  }

}
