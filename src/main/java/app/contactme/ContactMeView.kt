package app.contactme

import androidx.fragment.app.Fragment
import app.core.screens.BaseComponent
import app.menu.drawer.ViewHolderFactory
import b.k.a.h_2

/**
 * View ContactMe Interface.
 */
interface ContactMeView : BaseComponent {

    fun createFragment(): Fragment

    fun getSettings(): ViewHolderFactory

    fun reset()

    override fun getDelegate(): h_2 = createFragment() as h_2

    override fun getParams(): ViewHolderFactory = getSettings()
}
