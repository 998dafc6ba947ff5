/*
 * Maps an access record's effect string to a visibility state, inverting the mapping when the
 * subclass hook isActive reports the record as inactive; getState is the final entry point that
 * combines both.
 */
package com.selbero.azimov.interfaces;

import com.selbero.azimov.favorite2.AllowedRecord;
import com.selbero.azimov.types.VisibilityType;

/**
 * Resolve a policy state.
 */
public abstract class ChannelStateResolver {

    protected VisibilityType resolveState(AllowedRecord policy, boolean isActive) {
        // The effect is compared via the literal's equals, so a null or unrecognised effect
        // matches no branch and keeps this default of enabled.
        VisibilityType state = VisibilityType.enabled;

        String policyEffect = policy.getEffect();
        if (isActive) {
            if ("enabled".equals(policyEffect)) {
                state = VisibilityType.enabled;
            } else if ("disabled".equals(policyEffect)) {
                state = VisibilityType.disabled;
            } else if ("visible".equals(policyEffect)) {
                state = VisibilityType.enabled;
            }
        } else {
            // Inactive flips the mapping: for example, "disabled" yields enabled, and "visible"
            // yields invisible.
            if ("enabled".equals(policyEffect)) {
                state = VisibilityType.disabled;
            } else if ("disabled".equals(policyEffect)) {
                state = VisibilityType.enabled;
            } else if ("visible".equals(policyEffect)) {
                state = VisibilityType.invisible;
            }
        }

        return state;
    }

    public final VisibilityType getState(AllowedRecord policy) {
        return resolveState(policy, isActive(policy));
    }

    protected abstract boolean isActive(AllowedRecord policy);
}
