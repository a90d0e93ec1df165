// Stand-in for the telecom billing SDK, which can't be had here. Nothing is ever paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static void init(Activity act) {
    }

    // Answers unpaid: the billing service isn't here.
    public static void pay(Activity act, Map<String, String> params, EgamePayListener listener) {
        listener.payFailed(params, -1);
    }

    public static void moreGame(Activity act) {
        System.out.println("EgamePay: the more-games screen would open here");
    }

    // The user confirms the exit.
    public static void exit(Activity act, EgameExitListener listener) {
        listener.exit();
    }
}
