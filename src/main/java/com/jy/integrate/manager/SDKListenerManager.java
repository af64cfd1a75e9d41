/*
 * Stores the callbacks a game registers, one plain field per feature, read back through getters
 * and replaced through setters with no checks. Each field stays null until it is set, and passing
 * null to a setter clears it again. Objects are stored and returned as given, so the game keeps
 * ownership of them.
 */
package com.jy.integrate.manager;

import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.GameSubmitDataCallBack;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

/**
 * 保存游戏传入的各类回调
 */
public class SDKListenerManager {

    private GameInitCallBack initCallBack;
    /**
     * One object receives all three login outcomes: success, failure and cancel.
     */
    private GameLoginCallBack loginCallBack;
    /**
     * This is spelled changeAcount here and in its accessors, so callers must use that spelling.
     */
    private SDKChangeAccCallBack changeAcountCallBack;
    /**
     * Its accessors are named getSetDataBack and setSetDataBack, after this field rather than
     * after the GameSetDataBack type.
     */
    private GameSetDataBack setDataBack;
    private GameExitCallBack exitCallBack;
    /**
     * The open-store, anti-addiction, share, parise and invite callbacks each have one success and
     * one failure method.
     */
    private OpenStoreCallBack openStoreCallBack;
    private GameAntiAddictionCallBack antiAddictionCallBack;
    private GameShareCallBack shareCallBack;
    private GamePariseCallBack pariseCallBack;
    private GameInviteCallBack inviteCallBack;
    /**
     * Declared as the wider GameNewPayCallBack, so the stored object also has payTransactionId,
     * while getPayCallBack returns it typed as GamePayCallBack.
     */
    private GameNewPayCallBack payCallBack;
    // 上报数据回调：游戏没有设置它的接口
    private GameSubmitDataCallBack submitDataCallBack;

    public GameInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(GameInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(GameLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public SDKChangeAccCallBack getChangeAcountCallBack() {
        return changeAcountCallBack;
    }

    public void setChangeAcountCallBack(SDKChangeAccCallBack changeAcountCallBack) {
        this.changeAcountCallBack = changeAcountCallBack;
    }

    public GameSetDataBack getSetDataBack() {
        return setDataBack;
    }

    public void setSetDataBack(GameSetDataBack setDataBack) {
        this.setDataBack = setDataBack;
    }

    public GameExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(GameExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public OpenStoreCallBack getOpenStoreCallBack() {
        return openStoreCallBack;
    }

    public void setOpenStoreCallBack(OpenStoreCallBack openStoreCallBack) {
        this.openStoreCallBack = openStoreCallBack;
    }

    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return antiAddictionCallBack;
    }

    public void setAntiAddictionCallBack(GameAntiAddictionCallBack antiAddictionCallBack) {
        this.antiAddictionCallBack = antiAddictionCallBack;
    }

    public GameShareCallBack getShareCallBack() {
        return shareCallBack;
    }

    public void setShareCallBack(GameShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    public GamePariseCallBack getPariseCallBack() {
        return pariseCallBack;
    }

    public void setPariseCallBack(GamePariseCallBack pariseCallBack) {
        this.pariseCallBack = pariseCallBack;
    }

    public GameInviteCallBack getInviteCallBack() {
        return inviteCallBack;
    }

    public void setInviteCallBack(GameInviteCallBack inviteCallBack) {
        this.inviteCallBack = inviteCallBack;
    }

    /**
     * To reach payTransactionId, a caller has to cast the result back to GameNewPayCallBack.
     */
    public GamePayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * Accepts only GameNewPayCallBack, so an object that implements only GamePayCallBack cannot be
     * passed here.
     */
    public void setPayCallBack(GameNewPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public GameSubmitDataCallBack getSubmitDataCallBack() {
        return submitDataCallBack;
    }
}
