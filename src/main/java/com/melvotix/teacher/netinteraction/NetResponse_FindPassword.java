/*
 * Decodes the reply to command 104, the find-password request, into an optional "info" message.
 * setTotalString clears info and passes the text through the base parser for the response code. It
 * reads the JSON body only when that code is 1.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答——找回密码
 */
public class NetResponse_FindPassword extends NetResponse {

    private static final String STRING_NET_CMDKEY_INFO = "info";
    private String info = "";

    /**
     * hasResponseCode makes setTotalString defer to the base parser first.
     */
    public NetResponse_FindPassword() {
        cmdCode = 104;
        hasResponseCode = true;

        info = "";
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns false only when the base parser rejects the text. A failed code, a null or blank
     * body, or a JSONException all still return true, with info empty.
     */
    @Override
    public boolean setTotalString(String totalString) {
        boolean result = true;
        String trimmedString = trimXml(totalString).trim();

        reset();

        if (hasResponseCode) {
            if (!super.setTotalString(trimmedString)) {
                result = false;
                return result;
            }
            if (responseCode != 1) {
                // 如果错误码不是成功，则直接返回
                return result;
            }
        } else {
            responseCode = 1;
        }

        // A null or blank body after trimming ends the call as a success with no info.
        String totalJsonString = trimHeadTail(trimmedString);
        if (totalJsonString == null) {
            return result;
        }

        totalJsonString = totalJsonString.trim();
        if (totalJsonString.equals("")) {
            return result;
        }

        try {
            JSONObject jsonTotal = new JSONObject(totalJsonString);
            if (jsonTotal != null) {
                if (jsonTotal.has(STRING_NET_CMDKEY_INFO)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO)) {
                    info = jsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }
            }
        } catch (JSONException e) {
            info = "";
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        info = "";
    }

    /**
     * Codes 1 and 0 map to the find-password messages; all other codes are resolved by the base
     * class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "找回密码成功";
                break;
            case 0:
                errorInfo = "找回密码失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
