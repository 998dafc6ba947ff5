package com.platform.features.modules.surveys.ui.details

import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.selbero.azimov.R
import com.selbero.azimov.Settings
import com.selbero.azimov.detail.header.DetailsSection
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.EventItem2
import com.selbero.azimov.util.ImageUtils
import com.selbero.azimov.util.ReplaceInfoUtil

/**
 * The "survey" row of a detail screen: opens the survey screen (/surveys) with the surveys linked
 * to the shown object, a session or an entity; any other object opens the event's surveys.
 */
class SurveyDetails(sectionInfo: Cursor, view: BottomBarHolder, private val dataObject: DataObject) :
    DetailsSection(sectionInfo, view, dataObject) {

    override fun createView2(parent: ViewGroup): View =
        ImageUtils.Builder.create(
            context,
            Settings.getStringRes("SEMANTICS_surveys_details_title", R.string.SEMANTICS_surveys_details_title)
        )
            .setIcon(R.drawable.ic_survey_default)
            .setOnClickListener { openSurveys() }
            .build()

    private fun openSurveys() {
        val type = when (dataObject) {
            is EventItem2 -> "session"
            is Entity -> "entity"
            else -> "event"
        }
        // The event's surveys take an empty id: the survey screen fills in the current event's.
        val id = if (type == "event") "" else dataObject.identifier.toString()
        ReplaceInfoUtil.post(Nav(Uri.parse("/surveys?obj_types=" + Uri.encode(type) + "&id=" + Uri.encode(id))))
    }
}
