/*
 * Backend call that sends a contact-me request and emits its result.
 */
package contactme.service

import contactme.ContactMeResult
import io.reactivex.Observable

interface ContactMeService {

    fun contactMe(objId: String?, subtype: String?, contactMeReason: String?): Observable<ContactMeResult>
}
