/*
 * RxJava mapping step for AccessRestrictionUpdater's parallel path: it sets each AllowedRecord's
 * state from the resolver and returns that same record, so the output holds the input objects
 * changed in place.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.interfaces.ChannelStateResolver;

public final class AllowedRestrictionMapper implements io.reactivex.functions.Function {

    private final ChannelStateResolver resolver;

    public AllowedRestrictionMapper(final ChannelStateResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final Object apply(Object restriction) throws Exception {
        final AllowedRecord record = (AllowedRecord) restriction;
        record.setState(resolver.getState(record));
        return record;
    }

}
