/*
 * Builds the feedback request (command 210), which carries one text field under the single key
 * content in both the JSON and the map form. The setter turns null into "" and trims, so an empty
 * or whitespace-only message is still sent, as an empty string.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class NetRequest_AddSuggest extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_CONTENT = "content"; //意见

    /**
     * 参数
     */
    private String content; //意见

    public NetRequest_AddSuggest() {
        super();
        cmdCode = 210; //意见反馈

        content = "";
    }

    /**
     * Normalizing here keeps content non-null, which both output forms depend on.
     */
    public void setContent(String newContent) {
        content = newContent;

        if (content == null) {
            content = "";
        }
        content = content.trim();
    }

    public String getContent() {
        return content;
    }

    /**
     * On JSONException the error is printed and "" is returned, never partial JSON.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_CONTENT, content);

            totalString += jsonTotal.toString();

            totalString += "";
        } catch (JSONException e) {
            e.printStackTrace();

            totalString = "";
        }

        return totalString;
    }

    @Override
    public Map<String, String> getParamsNameValue() {
        Map<String, String> paramsNameValue = new HashMap<String, String>();

        paramsNameValue.put(STRING_NET_CMDKEY_CONTENT, content);

        return paramsNameValue;
    }

    @Override
    public void reset() {
        super.reset();

        content = "";
    }
}
