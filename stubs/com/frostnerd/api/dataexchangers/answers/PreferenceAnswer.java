// Stand-in for the data exchange API's preference answer type, which no reachable registry serves:
// only its nested Preference, one exported preference read through its key, type and value.
package com.frostnerd.api.dataexchangers.answers;

import java.io.Serializable;

import rules.PreferenceType;

public interface PreferenceAnswer {
    interface Preference extends Serializable {
        String getKey();

        PreferenceType getType();

        Serializable getValue();
    }
}
