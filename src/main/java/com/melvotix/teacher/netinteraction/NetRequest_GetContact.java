/*
 * Issues command 901 with no parameters, sending the empty JSON object "{}" and the base class's
 * empty parameter map.
 */
package com.melvotix.teacher.netinteraction;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取联系方式
 */
public class NetRequest_GetContact extends NetRequest {
    public NetRequest_GetContact() {
        super();
        this.cmdCode = 901; //获取联系方式
    }

    /**
     * A new JSONObject with nothing put serializes as "{}", so this method has no failure path.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = new JSONObject();

        String totalString = "";

        totalString += jsonTotal.toString();

        totalString += "";

        return totalString;
    }

    /**
     * Delegates to NetRequest, which returns a new empty HashMap on each call.
     */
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
