/*
 * Decodes the reply to command 212 into a collected flag and an info message. The reply has no
 * leading response code, so setTotalString sets that code to 1 itself and reads the JSON body
 * directly. The flag turns true only for a numeric "status" of 0.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答——获取是否收藏
 */
public class NetResponse_GetIsCollect extends NetResponse {

    private static final String STRING_NET_CMDKEY_INFO = "info";
    private static final String STRING_NET_CMDKEY_ISCOLLECT = "status";

    private boolean isCollect = false;

    private String info = "";

    public NetResponse_GetIsCollect() {
        cmdCode = 212;
        // With this false, the base parser is skipped and the reply is always treated as having
        // response code 1.
        hasResponseCode = false;

        isCollect = false;
        info = "";
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns true on every path except a base-parser rejection, which can occur only when
     * hasResponseCode is set.
     */
    @Override
    public boolean setTotalString(String totalString) {
        boolean result = false;
        String trimmedString = trimXml(totalString).trim();

        reset();

        if (hasResponseCode) {
            if (!super.setTotalString(trimmedString)) {
                result = false;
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

        // A null or blank body returns true, with isCollect false and info empty.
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
                // status 0 means the item is already collected
                if (jsonTotal.has(STRING_NET_CMDKEY_ISCOLLECT)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_ISCOLLECT)) {
                    // Any status other than 0 leaves isCollect false. getInt throws JSONException
                    // for a non-numeric status, and the catch then clears both fields.
                    if (jsonTotal.getInt(STRING_NET_CMDKEY_ISCOLLECT) == 0) {
                        isCollect = true;
                    }
                }
                if (jsonTotal.has(STRING_NET_CMDKEY_INFO)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO)) {
                    info = jsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }
            }

            result = true;
        } catch (JSONException e) {
            isCollect = false;
            info = "";

            e.printStackTrace();

            result = true;
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        isCollect = false;
        info = "";
    }

    /**
     * Code 1 maps to the not-collected message and code 0 to the already-collected message; other
     * codes go to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "该信息未收藏";
                break;
            case 0:
                errorInfo = "该信息已收藏";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
