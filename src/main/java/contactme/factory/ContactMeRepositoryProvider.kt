/*
 * Supplies the repository that performs contact-me submissions.
 */
package contactme.factory

import contactme.repository.ContactMeRepository

interface ContactMeRepositoryProvider {

    fun getRepository(): ContactMeRepository
}
