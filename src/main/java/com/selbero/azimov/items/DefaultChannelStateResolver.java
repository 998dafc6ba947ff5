package com.selbero.azimov.items;

import com.selbero.azimov.Controller;
import com.selbero.azimov.favorite2.AllowedRecord;
import com.selbero.azimov.interfaces.ChannelStateResolver;
import com.selbero.azimov.services.RestrictionChecker;

/**
 * A policy is active when the user holds one of the permissions its restriction names.
 */
public class DefaultChannelStateResolver extends ChannelStateResolver {

    private static final DefaultChannelStateResolver instance = new DefaultChannelStateResolver();

    public static DefaultChannelStateResolver getInstance() {
        return instance;
    }

    @Override
    protected boolean isActive(AllowedRecord policy) {
        return RestrictionChecker.getInstance().isAllowed(Controller.getContext(),
                policy.getRestriction());
    }
}
