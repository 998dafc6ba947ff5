/*
 * Declares a BaseView subtype that adds no members of its own.
 */
package app.contactme

import app.core.components.view.BaseView

interface ContactMeComponent: BaseView{

}
