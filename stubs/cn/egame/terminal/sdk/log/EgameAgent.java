// Stand-in for the telecom billing SDK's usage log, which can't be had here: it logs nothing.
package cn.egame.terminal.sdk.log;

import android.app.Activity;

public class EgameAgent {
    public static void onResume(Activity act) {
    }

    public static void onPause(Activity act) {
    }
}
