// Stand-in for the data exchange API's preference answer type, which no reachable registry serves:
// only its nested Preference, the marker type of one exported preference.
package com.frostnerd.api.dataexchangers.answers;

public interface PreferenceAnswer {
    interface Preference {
    }
}
