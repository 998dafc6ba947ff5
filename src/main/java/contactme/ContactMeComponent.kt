/*
 * Exposes the repository provider that the contact-me fragment's view model is built from.
 */
package contactme

import contactme.factory.ContactMeRepositoryProvider
import app.core.components.AppInfoSource

interface ContactMeComponent : AppInfoSource {

    val repositoryProvider: ContactMeRepositoryProvider
}
