/*
 * Builds repositories over one shared service, and each getRepository call wraps the injected
 * service in a new ContactMeRepositoryImpl.
 */
package contactme.factory

import contactme.repository.ContactMeRepository
import contactme.repository.ContactMeRepositoryImpl
import contactme.service.ContactMeService
import app.appinfo.Product

class ContactMeRepositoryProviderImpl(
    private val product: Product,
    private val service: ContactMeService
) : ContactMeRepositoryProvider {

    /**
     * Returns a fresh instance per call, so callers holding repositories never share one object.
     */
    override fun getRepository(): ContactMeRepository {
        return ContactMeRepositoryImpl(service)
    }
}
