package app.custom.contactme

import app.appinfo.Product
import contactme.ContactMeComponent
import contactme.factory.ContactMeRepositoryProvider
import contactme.factory.ContactMeRepositoryProviderImpl

/**
 * The contact-me component of the product: its repositories send requests through the proxy.
 */
class ContactMeModule(product: Product) : ContactMeComponent {

    override val repositoryProvider: ContactMeRepositoryProvider =
        ContactMeRepositoryProviderImpl(product, ProxyContactMeService())
}
