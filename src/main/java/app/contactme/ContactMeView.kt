package app.contactme

import common.BaseComponent

/**
 * View ContactMe Interface.
 */
interface ContactMeView : BaseComponent {

}
