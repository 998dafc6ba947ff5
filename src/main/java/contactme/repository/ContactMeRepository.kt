/*
 * Submits a contact-me request with every argument nullable and returns an Observable of results.
 */
package contactme.repository

import contactme.ContactMeResult
import io.reactivex.Observable

interface ContactMeRepository {

    fun submitContactMe(objId: String?, subtype: String?, contactMeReason: String?): Observable<ContactMeResult>
}
