/*
 * Game-side receiver for the three outcomes of a login; success carries the LoginResult.
 */
package com.jy.integrate.callback;

import com.jy.integrate.bean.LoginResult;

public interface GameLoginCallBack {

    void loginSuccess(LoginResult result);

    void loginFail();

    void loginCancel();
}
