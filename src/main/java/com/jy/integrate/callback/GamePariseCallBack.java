/*
 * Game-side receiver told whether a parise request succeeded or failed.
 */
package com.jy.integrate.callback;

public interface GamePariseCallBack {

    void pariseSuccess();

    void pariseFail();
}
