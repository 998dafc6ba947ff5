/*
 * Edit screen controller whose save stores the form as a lead and whose section list uses
 * SpeakerItemFactory.
 */
package com.selbero.azimov.analytics;

import app.detail.DetailFeatureSpec;

import com.selbero.azimov.Controller;
import com.selbero.azimov.items.CursorItemFactory;
import com.selbero.azimov.items.SpeakerItemFactory;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.services.LeadRepository;

import java.util.Map;

public class ModuleTabsController extends EditMenuFragment {

    public ModuleTabsController(BottomBarHolder actionBarHolder, DetailFeatureSpec spec) {
        super(actionBarHolder, spec);
    }

    @Override
    protected void saveToServer(Map<String, String> args) {

        // temp is written as 0 before saving. The sync only runs if permitted, and the event is
        // reloaded afterwards.
        args.put("temp", "0");
        Lead.saveLead(event.getIdentifier(), args, 0);
        LeadRepository.create().syncIfPermitted();

        loadEvent();

    }

    @Override
    protected CursorItemFactory getSectionFactory() {

        return new SpeakerItemFactory(event, host, sectionFactory);

    }

    @Override
    protected void syncAttendee() {

        super.syncAttendee();

        // After the parent sync, a lead still flagged temporary is deleted through Lead.deleteLead
        // by its identifier.
        if (event instanceof Lead) {

            Lead lead = (Lead) event;

            if (lead.isTemporary()) {

                Lead.deleteLead(Controller.getContext(), lead.getIdentifier());

            }

        }

    }

}
