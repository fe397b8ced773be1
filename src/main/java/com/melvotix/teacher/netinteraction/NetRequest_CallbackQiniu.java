/*
 * Issues command 903 with no parameters: the JSON body is always the empty object "{}" and the
 * parameter map is the base class's new empty map.
 */
package com.melvotix.teacher.netinteraction;

import java.util.Map;

import org.json.JSONObject;

/**
 * 七牛上传回调
 */
public class NetRequest_CallbackQiniu extends NetRequest {
    public NetRequest_CallbackQiniu() {
        super();
        this.cmdCode = 903;
    }

    /**
     * A new JSONObject has no keys, so toString gives "{}", and without a put there is no
     * JSONException to catch.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = new JSONObject();

        String totalString = "";

        totalString += jsonTotal.toString();

        totalString += "";

        return totalString;
    }

    @Override
    public Map<String, String> getParamsNameValue() {

        Map<String, String> paramsNameValue = super.getParamsNameValue();

        return paramsNameValue;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
