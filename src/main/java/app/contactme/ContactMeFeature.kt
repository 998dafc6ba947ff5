/*
 * Supplies the contact request screen as a ContactMeView. It creates a new ContactMeFragment on
 * every call, takes its menu settings from the tab menu item factory, and reports the fixed path
 * that ContactMeSection navigates to.
 */
package app.contactme

import androidx.fragment.app.Fragment
import app.appinfo.Product
import contactme.ContactMeComponent
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory

/**
 * Contact Request Feature Class
 *
 * [ContactMeFeature] implements [ContactMeView] using [ContactMeComponent] and the
 * [Product] instance.
 *
 */
class ContactMeFeature(private val product: Product) : ContactMeView {

    /**
     * Resolved from the product only on first access.
     */
    private val appComponent: ContactMeComponent by lazy {
        product.getComponent(ContactMeComponent::class.java)
    }

    override fun createFragment(): Fragment {
        return ContactMeFragment()
    }

    override fun getSettings(): ViewHolderFactory {
        return TabMenuItem.FACTORY
    }

    override fun getPath(): String? {
        return "/contact_request"
    }

    override fun reset() {

    }
}
