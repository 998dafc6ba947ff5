/*
 * Delegates submission to the service and moves its subscription onto the RxJava IO scheduler. No
 * observeOn is applied, so results arrive on whatever thread the service emits from.
 */
package contactme.repository

import contactme.ContactMeResult
import contactme.service.ContactMeService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

open class ContactMeRepositoryImpl(private val service: ContactMeService) : ContactMeRepository {

    override fun submitContactMe(
        objId: String?,
        subtype: String?,
        contactMeReason: String?
    ): Observable<ContactMeResult> {
        return service.contactMe(objId, subtype, contactMeReason)
            .subscribeOn(Schedulers.io())
    }
}
