/*
 * Contract for a contact-me screen component, where implementers supply a fragment, a view-holder
 * factory and a reset. The BaseComponent delegate and params methods forward to the first two.
 */
package app.contactme

import app.core.screens.BaseComponent
import app.menu.drawer.ViewHolderFactory
import androidx.fragment.app.Fragment

/**
 * View ContactMe Interface.
 */
interface ContactMeView : BaseComponent {

    fun createFragment(): Fragment

    fun getSettings(): ViewHolderFactory

    fun reset()

    /**
     * Calls createFragment again on every invocation.
     */
    override fun getDelegate(): Fragment = createFragment() as Fragment

    override fun getParams(): ViewHolderFactory = getSettings()
}
