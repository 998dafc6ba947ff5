package com.selbero.azimov.items;

import app.strings.AppConfig2;
import com.selbero.azimov.items.DefaultChannelStateResolver;
import com.selbero.azimov.favorite2.state.RoleChannelStateResolver;
import com.selbero.azimov.interfaces.ChannelStateResolver;

/**
 * Creates the channel state resolver
 */
public class ChannelStateResolverFactory {
    /**
     * @return the resolver chosen depending on whether user roles access restriction is enabled
     */
    public static ChannelStateResolver create() {
        // The flag is read on every call, and a new resolver is built each time, so later calls
        // follow a changed setting.
        return AppConfig2.accessRestrictionUserRolesEnabled() ? new RoleChannelStateResolver() : new DefaultChannelStateResolver();
    }
}
