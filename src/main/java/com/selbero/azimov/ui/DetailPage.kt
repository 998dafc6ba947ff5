/*
 * Describes a detail screen for analytics. The screen name and the properties come from the model
 * that the nav resolves, and the title comes from the nav.
 */
package com.selbero.azimov.ui

import app.analytics.usecase.ScreenView
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.modelTypeName

class DetailPage(val nav: Nav) : ScreenView {

    override val name: String
        get() = dataObject.modelTypeName()

    override val title: String
        get() = nav.title

    override val path: String
        get() = "/detail"

    /**
     * Resolved once, on the first read of name or properties, then reused.
     */
    private val dataObject: DataObject by lazy { nav.resolveModel() }


    override val properties: Map<String, Any>
        get() {
        return mapOf(
            "objectId" to dataObject.serial,
            "externalId" to dataObject.originalSerial,
            "objectSubType" to dataObject.detailsDisplayType,
            "objectName" to dataObject.name()
        )
    }

}
