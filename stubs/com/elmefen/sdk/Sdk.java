// Stand-in for the SDK host that loads this plug-in; the real host can't be had here.
package com.elmefen.sdk;

import android.app.Activity;

public class Sdk {
    static Sdk sdk;
    public Activity act;

    public Sdk(Activity act) {
        this.act = act;
        sdk = this;
    }

    public static Sdk getSdk() {
        return sdk;
    }
}
