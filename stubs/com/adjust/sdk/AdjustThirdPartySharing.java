package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Adjust SDK's AdjustThirdPartySharing: granular options per partner. */
public final class AdjustThirdPartySharing {

    final List<String> options = new ArrayList<>();

    /**
     * isEnabled is ignored here, unlike the Adjust SDK, which keeps it.
     */
    public AdjustThirdPartySharing(Boolean isEnabled) {
    }

    public void addGranularOption(String partnerName, String key, String value) {
        options.add(partnerName + ":" + key + "=" + value);
    }
}
