// Stand-in for the telecom billing SDK: the listener that pay answers.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorInt);

    void payCancel(Map<String, String> params);
}
