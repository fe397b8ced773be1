/*
 * Decodes the reply to command 504 into an info message and an AdvanceDateInfo. That object
 * collects the "tzone" string of each element in the "date" array. setTotalString resets both
 * fields and reads the response code through the base class. It builds the object only when that
 * code is 1 and the body holds valid JSON.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.AdvanceDateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答——获取被约时间段
 */
public class NetResponse_GetAdvanceDate extends NetResponse {

    private static final String STRING_NET_CMDKEY_INFO = "info";
    private static final String STRING_NET_CMDKEY_DATE = "date";

    private static final String STRING_NET_CMDKEY_DATE_ZONE = "tzone";

    private String info = "";

    /**
     * Null after reset, a non-success code, a blank body or a parse failure. Otherwise an instance
     * exists, even when the body has no "date" array.
     */
    private AdvanceDateInfo advanceDateInfo = null;

    public NetResponse_GetAdvanceDate() {
        cmdCode = 504;
        hasResponseCode = true;

        info = "";
        advanceDateInfo = null;
    }

    public String getInfo() {
        return info;
    }

    public AdvanceDateInfo getAdvanceDateInfo() {
        return advanceDateInfo;
    }

    /**
     * Returns false only when the base parser rejects the text; every other outcome, including
     * malformed JSON, returns true.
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

        advanceDateInfo = null;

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

                // Created before the check for "date", so a valid body without that key still
                // gives callers an empty, non-null AdvanceDateInfo.
                advanceDateInfo = new AdvanceDateInfo();

                if (jsonTotal.has(STRING_NET_CMDKEY_DATE)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_DATE)) {
                    JSONArray jsonArray = jsonTotal.getJSONArray(STRING_NET_CMDKEY_DATE);
                    if (jsonArray != null) {
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            // Null elements, and elements without a non-null "tzone", are skipped.
                            // Each kept value is passed on as read, without trimming or a blank
                            // check.
                            for (int i = 0; i < jsonArrayLength; i++) {
                                if (!jsonArray.isNull(i)) {
                                    JSONObject jsonZoneInfo = jsonArray.getJSONObject(i);
                                    if (jsonZoneInfo != null) {
                                        if (jsonZoneInfo.has(STRING_NET_CMDKEY_DATE_ZONE)
                                                && !jsonZoneInfo.isNull(STRING_NET_CMDKEY_DATE_ZONE)) {
                                            advanceDateInfo.addTimeZone(jsonZoneInfo
                                                    .getString(STRING_NET_CMDKEY_DATE_ZONE));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A failure anywhere in the array drops the partly filled object, so callers see null
            // rather than a partial list.
            info = "";
            advanceDateInfo = null;

            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        info = "";
        advanceDateInfo = null;
    }

    /**
     * Codes 1 and 0 get this command's messages; anything else is delegated to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "获取被约时间段成功";
                break;
            case 0:
                errorInfo = "获取被约时间段失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
