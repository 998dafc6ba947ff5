// Stand-in for Urban Airship's Action (push host, not rebuilt): something a push runs by name;
// c(arguments) performs it.
package com.urbanairship.actions;

public abstract class Action {
    /** perform */
    public abstract f_2 c(b_2 arguments);
}
