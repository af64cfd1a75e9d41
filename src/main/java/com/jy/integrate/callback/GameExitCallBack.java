/*
 * Game-side receiver called when exiting fails; it has no success method.
 */
package com.jy.integrate.callback;

public interface GameExitCallBack {

    void exitFail();
}
