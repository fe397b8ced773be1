/*
 * Decodes the reply to command 209 into an info message, a reported count and an array of HelpInfo
 * entries built from the "data" array. setTotalString resets all three and reads the response code
 * through the base class. It decodes the body only when that code is 1. The getters check the
 * response code and the array bounds, so they return 0 or null instead of stale or out-of-range
 * entries.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.HelpInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答——获取问题帮助列表
 */
public class NetResponse_GetHelpList extends NetResponse {

    private static final String STRING_NET_CMDKEY_INFO = "info";
    /**
     * count is stored exactly as reported and is never compared with the number of entries in
     * "data".
     */
    private static final String STRING_NET_CMDKEY_COUNT = "count";

    private static final String STRING_NET_CMDKEY_HELPID = "sid";
    private static final String STRING_NET_CMDKEY_HELPTITLE = "title";
    private static final String STRING_NET_CMDKEY_HELPCONTENT = "content";

    private String info = "";
    private int count = 0;

    /**
     * One entry per element of the "data" array; stays null when that array is absent or empty.
     */
    private HelpInfo[] helpInfoArray = null;

    public NetResponse_GetHelpList() {
        cmdCode = 209;
        hasResponseCode = true;

        info = "";
        count = 0;
        helpInfoArray = null;
    }

    public String getInfo() {
        return info;
    }

    public int getCount() {
        return count;
    }

    /**
     * Gives 0 unless the last reply succeeded and produced entries, so callers can loop up to this
     * bound without a null check.
     */
    public int getHelpCount() {
        return responseCode == 1 && helpInfoArray != null ? helpInfoArray.length : 0;
    }

    /**
     * Returns null for a failed reply, a missing array, or an index outside 0 to length-1. With
     * three entries, index 3 or -1 gives null.
     */
    public HelpInfo getHelpInfo(int index) {
        return responseCode == 1 && index >= 0 && helpInfoArray != null
                && index < helpInfoArray.length ? helpInfoArray[index] : null;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show in later getHelpInfo
     * calls. Returns null whenever the response code is not 1.
     */
    public HelpInfo[] getHelpInfoArray() {
        if (responseCode != 1) {
            return null;
        }
        return helpInfoArray;
    }

    /**
     * Returns false only when the base parser rejects the text; a failed code, a blank body and
     * malformed JSON all return true.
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

        helpInfoArray = null;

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
                if (jsonTotal.has(STRING_NET_CMDKEY_INFO)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO)) {
                    info = jsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }

                if (jsonTotal.has(STRING_NET_CMDKEY_COUNT)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_COUNT)) {
                    count = DataTypeHelper.stringToInt(jsonTotal
                            .getString(STRING_NET_CMDKEY_COUNT));
                }

                if (jsonTotal.has("data")
                        && !jsonTotal.isNull("data")) {
                    JSONArray jsonArray = jsonTotal
                            .getJSONArray("data");
                    if (jsonArray != null) {
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            // The array is sized to the JSON length, and every slot gets a
                            // HelpInfo before its element is checked. A null element therefore
                            // becomes an empty HelpInfo rather than a null slot.
                            helpInfoArray = new HelpInfo[jsonArrayLength];

                            for (int i = 0; i < jsonArrayLength; i++) {
                                helpInfoArray[i] = new HelpInfo();
                                if (!jsonArray.isNull(i)) {
                                    JSONObject jsonHelpInfo = jsonArray.getJSONObject(i);
                                    if (jsonHelpInfo != null) {
                                        // Id, title and content are each set only when their key
                                        // is present and non-null; the id string is converted by
                                        // DataTypeHelper.stringToLong.
                                        if (jsonHelpInfo.has(STRING_NET_CMDKEY_HELPID)
                                                && !jsonHelpInfo.isNull(STRING_NET_CMDKEY_HELPID)) {
                                            helpInfoArray[i].setId(DataTypeHelper
                                                    .stringToLong(jsonHelpInfo
                                                            .getString(STRING_NET_CMDKEY_HELPID)));
                                        }
                                        if (jsonHelpInfo.has(STRING_NET_CMDKEY_HELPTITLE)
                                                && !jsonHelpInfo.isNull(STRING_NET_CMDKEY_HELPTITLE)) {
                                            helpInfoArray[i].setTitle(jsonHelpInfo
                                                    .getString(STRING_NET_CMDKEY_HELPTITLE));
                                        }
                                        if (jsonHelpInfo.has(STRING_NET_CMDKEY_HELPCONTENT)
                                                && !jsonHelpInfo.isNull(STRING_NET_CMDKEY_HELPCONTENT)) {
                                            helpInfoArray[i].setContent(jsonHelpInfo
                                                    .getString(STRING_NET_CMDKEY_HELPCONTENT));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            result = true;
        } catch (JSONException e) {
            // A failure on any element discards all entries, the info and the count, so readers
            // never see a half-built list.
            helpInfoArray = null;
            info = "";
            count = 0;

            e.printStackTrace();

            result = true;
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();

        helpInfoArray = null;

        info = "";
        count = 0;
    }

    /**
     * Codes 1 and 0 get the help-list messages; all others go to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "获取帮助列表成功";
                break;
            case 0:
                errorInfo = "获取帮助列表失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
