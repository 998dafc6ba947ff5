// Stand-in for Urban Airship's ActionValue (push host, not rebuilt): the value an action runs with;
// p() gives it as a string (null when it is not one).
package com.urbanairship.actions;

public final class ActionValue {
    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    /** getString */
    public String p() {
        return value instanceof String ? (String) value : null;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
