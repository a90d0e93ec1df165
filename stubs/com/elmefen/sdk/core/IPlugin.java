// Stand-in for the SDK host that loads this plug-in: the calls it makes on a plug-in.
package com.elmefen.sdk.core;

public interface IPlugin {
    String getInfo();

    void exec(String src, Object reply);

    void onResume(String src, Object reply);

    void onPause(String src, Object reply);

    void onDestroy(String src, Object reply);

    void onNewIntent(String src, Object reply);

    void onActivityResult(String src, Object reply);
}
