/*
 * Base for the request classes: it holds the POST flag and the command code, and turns the code
 * into a request URL through NetInteractionHelper. Subclasses set cmdCode in their constructors.
 * They override getTotalString, getParamsNameValue and reset to supply their own body, parameters
 * and clearing.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类作用为一个基类，其他类继承于此类
 */
public abstract class NetRequest implements INetRequest {
    /**
     * 是否为post类型
     */
    protected boolean post;

    /**
     * 命令代码
     */
    protected int cmdCode;

    public NetRequest() {
        post = true;
        cmdCode = 0;
    }

    @Override
    public int getCmdCode() {
        return cmdCode;
    }

    @Override
    public int getCmdType() {
        return 0;
    }

    @Override
    public String getRequestUrl() {

        // With the default cmdCode of 0 this yields "/", because code 0 maps to an empty path.
        return "/" + NetInteractionHelper.cmdCodeToString(this.cmdCode);
    }

    @Override
    public String getTotalString() {

        String totalString = "";

        totalString += "{}";

        return totalString;
    }

    @Override
    public boolean setTotalString(String totalString) {

        return false;
    }

    @Override
    public boolean isPost() {

        return this.post;
    }

    @Override
    public Map<String, String> getParamsNameValue() {
        // A new map is built on each call, so a caller can change it without affecting later
        // calls.
        Map<String, String> paramsNameValue = new HashMap<String, String>();

        paramsNameValue.clear();

        return paramsNameValue;
    }

    @Override
    public void reset() {

    }
}
