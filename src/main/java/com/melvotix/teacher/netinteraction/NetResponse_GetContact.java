/*
 * Decodes the reply to command 901 into an info message and a contact string. setTotalString
 * clears both fields and lets the base class read the response code. It reads the JSON body only
 * when that code is 1; a parse failure leaves both fields empty.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答——获取联系电话
 */
public class NetResponse_GetContact extends NetResponse {

    private static final String STRING_NET_CMDKEY_INFO = "info";
    /**
     * The contact is read from the top-level "data" key as a plain string, not as a nested object.
     */
    private static final String STRING_NET_CMDKEY_CONTACT = "data";

    private String info = "";
    private String contact = "";

    public NetResponse_GetContact() {
        cmdCode = 901;
        hasResponseCode = true;

        info = "";
        contact = "";
    }

    public String getInfo() {
        return info;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Returns false only when the base parser rejects the text. A non-success code, a null or
     * blank body, and malformed JSON all return true.
     */
    @Override
    public boolean setTotalString(String totalString) {
        boolean result = true;
        String trimmedString = trimXml(totalString).trim();

        // Clearing first means a reused instance never reports the previous reply's contact.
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

                // Each key is read only when present and non-null, so a reply with "info" but no
                // "data" still fills info and leaves contact empty.
                if (jsonTotal.has(STRING_NET_CMDKEY_CONTACT)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_CONTACT)) {
                    contact = jsonTotal.getString(STRING_NET_CMDKEY_CONTACT);
                }
            }
        } catch (JSONException e) {
            // Both fields are cleared together, so a failure never leaves one value from this
            // reply beside an empty other.
            info = "";
            contact = "";

            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        info = "";
        contact = "";
    }

    /**
     * Maps codes 1 and 0 to the get-contact messages, and passes other codes to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "获取联系电话成功";
                break;
            case 0:
                errorInfo = "获取联系电话失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
