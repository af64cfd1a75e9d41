/*
 * Game-side receiver told whether an invite request succeeded or failed.
 */
package com.jy.integrate.callback;

public interface GameInviteCallBack {

    void inviteSuccess();

    void inviteFail();
}
