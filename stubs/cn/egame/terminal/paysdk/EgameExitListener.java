// Stand-in for the telecom billing SDK: the listener that exit answers.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
