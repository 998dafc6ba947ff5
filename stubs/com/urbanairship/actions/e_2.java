// Stand-in for Urban Airship's ActionRegistry under its shrunk name (push host, not rebuilt): the
// actions a push can run, found by any of their names. It starts with the host's two default
// entries that the app looks up: "open_mc_action"/"^mc" (open inbox) and "deep_link_action"/"^d".
package com.urbanairship.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class e_2 {

    /** Entry: the names of one action and the action that runs for them. */
    public static final class a_2 {
        private final List<String> names;
        private Action action;

        a_2(Action action, String... names) {
            this.action = action;
            this.names = Collections.unmodifiableList(Arrays.asList(names));
        }

        /** setDefaultAction */
        public synchronized void a(Action action) {
            this.action = action;
        }

        public synchronized Action getDefaultAction() {
            return action;
        }

        public List<String> getNames() {
            return names;
        }
    }

    private final List<a_2> entries = new ArrayList<>();

    public e_2() {
        entries.add(new a_2(new OpenRichPushInboxAction(), "open_mc_action", "^mc"));
        entries.add(new a_2(new DeepLinkAction(), "deep_link_action", "^d"));
    }

    /** getEntry: null when no entry has that name. */
    public synchronized a_2 a(String name) {
        for (a_2 entry : entries) {
            if (entry.names.contains(name)) {
                return entry;
            }
        }
        return null;
    }
}
