/*
 * Decodes the reply to command 903 into a single success flag read from the "ret" key. Its body
 * has no leading response code, so setTotalString sets the response code to 1 itself. It then
 * drives errorCode from the body: 0 by default, and 1 only when "ret" reads success.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_CallbackQiniu extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO = "info";
    private static final String STRING_NET_CMDKEY_RET = "ret";

    private String info = "";
    private boolean ret = false;

    public NetResponse_CallbackQiniu() {
        cmdCode = 903;
        // With this false, setTotalString skips the base parser and treats every reply as having
        // response code 1.
        hasResponseCode = false;

        info = "";
        ret = false;
    }

    public String getInfo() {
        return info;
    }

    public boolean getRet() {
        return ret;
    }

    /**
     * Returns true on every path except a base-parser rejection, and that path is taken only when
     * hasResponseCode is set.
     */
    @Override
    public boolean setTotalString(String totalString) {
        boolean result = false;
        String trimmedString = trimXml(totalString).trim();

        reset();

        if (hasResponseCode) {
            if (!super.setTotalString(trimmedString)) {
                return result;
            }
            if (responseCode != 1) {
                // 如果错误码不是成功，则直接返回
                result = true;
                return result;
            }
        } else {
            responseCode = 1;
        }

        // errorCode starts at 0, so a blank body, a missing "ret" key or a parse failure all leave
        // the callback reported as failed.
        errorCode = 0;

        String totalJsonString = trimHeadTail(trimmedString);
        if (totalJsonString == null) {
            result = true;
            return result;
        }

        totalJsonString = totalJsonString.trim();
        if (totalJsonString.equals("")) {
            result = true;
            return result;
        }

        try {
            JSONObject jsonTotal = new JSONObject(totalJsonString);
            if (jsonTotal != null) {
                if (jsonTotal.has(STRING_NET_CMDKEY_RET)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_RET)) {
                    String temp = jsonTotal.getString(STRING_NET_CMDKEY_RET);
                    if (temp == null) {
                        temp = "";
                    }
                    // The match ignores case and surrounding spaces, so " Success " sets ret and
                    // errorCode to 1. Any other text, such as "fail", gives false and 0.
                    if (temp.trim().equalsIgnoreCase("success")) {
                        ret = true;
                        errorCode = 1;
                    } else {
                        ret = false;
                        errorCode = 0;
                    }
                }
            }
            result = true;
        } catch (JSONException e) {
            info = "";
            ret = false;

            e.printStackTrace();

            result = true;
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        info = "";
        ret = false;
    }

    /**
     * Code 1 and code 0 get this command's own messages; every other code goes to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "七牛回调成功";
                break;
            case 0:
                errorInfo = "七牛回调失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
