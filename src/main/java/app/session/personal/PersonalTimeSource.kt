/*
 * Supplies personal time entries as an RxJava Observable of PersonalTimeDTO.
 */
package app.session.personal

import io.reactivex.Observable

interface PersonalTimeSource {
    fun fetch() : Observable<PersonalTimeDTO>
}
