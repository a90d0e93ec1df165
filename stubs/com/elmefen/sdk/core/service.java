// Stand-in for the SDK host that loads this plug-in: its service and its JSON config.
package com.elmefen.sdk.core;

import org.json.JSONObject;

public class service {
    public static service pthis;
    public JSONObject config = new JSONObject();

    public service() {
        pthis = this;
    }
}
