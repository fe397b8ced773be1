/*
 * Parses the reply to command 503 into a teacher id, a price, a teacher name, an info message and
 * a set of date and zone pairs. setTotalString first clears every field through reset. It then
 * lets the base class read the response code, and decodes the JSON body only when that code is 1;
 * the getters expose whatever was decoded. A JSONException while decoding wipes all fields back to
 * their defaults, yet the method still returns true. Callers must therefore judge success from the
 * response code and the field values, not from the return value alone.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.AdvanceDateSet;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_AdvanceClass extends NetResponse {

    /**
     * Top-level keys; the "date" key names the array here, while the separate constant further
     * down names the field inside each array element.
     */
    private static final String STRING_NET_CMDKEY_INFO = "info";
    private static final String STRING_NET_CMDKEY_DATE = "date";

    /**
     * Keys read inside the nested "data" object; the teacher id comes from "sid" and the teacher
     * name from "title".
     */
    private static final String STRING_NET_CMDKEY_DATA_TEACHERID = "sid";
    private static final String STRING_NET_CMDKEY_DATA_PRICE = "price";
    private static final String STRING_NET_CMDKEY_DATA_TEACHERNAME = "title";

    private static final String STRING_NET_CMDKEY_DATE_DATE = "date";
    private static final String STRING_NET_CMDKEY_DATE_TIMEZONE = "tzone";

    private String info = "";

    private long teacherId = 0;
    private float price = 0f;
    private String teacherName = "";

    /**
     * Stays null unless the body has a non-null "date" value; an empty array gives a non-null but
     * empty set.
     */
    private AdvanceDateSet advanceDateSet = null;

    /**
     * Fixes the command code at 503 and sets hasResponseCode, so setTotalString passes the text
     * through the base parser before it reads the body.
     */
    public NetResponse_AdvanceClass() {
        cmdCode = 503;
        hasResponseCode = true;

        teacherId = 0;
        price = 0f;
        teacherName = "";
        advanceDateSet = null;

        info = "";
    }

    public String getInfo() {
        return info;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public float getPrice() {
        return price;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public AdvanceDateSet getAdvanceDateSet() {
        return advanceDateSet;
    }

    /**
     * Returns false only when the base parser rejects the text. A non-success response code, a
     * null or blank body, or malformed JSON all return true, with the fields left at their reset
     * defaults.
     */
    @Override
    public boolean setTotalString(String totalString) {
        boolean result = true;
        String trimmedString = trimXml(totalString).trim();

        // Clearing before parsing keeps values from an earlier reply out of this one when the same
        // object is reused.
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

        // trimHeadTail can yield null; both null and a blank result end the call as a success with
        // no body fields set.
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

                // The three fields are read from the nested object only when their own key is
                // present and non-null; the id and price strings are converted through
                // DataTypeHelper.
                if (jsonTotal.has("data")
                        && !jsonTotal.isNull("data")) {
                    // 节点

                    JSONObject jsonData = jsonTotal
                            .getJSONObject("data");
                    if (jsonData != null) {
                        if (jsonData.has(STRING_NET_CMDKEY_DATA_TEACHERID)
                                && !jsonData.isNull(STRING_NET_CMDKEY_DATA_TEACHERID)) {
                            teacherId = DataTypeHelper.stringToLong(jsonData
                                    .getString(STRING_NET_CMDKEY_DATA_TEACHERID));
                        }

                        if (jsonData.has(STRING_NET_CMDKEY_DATA_PRICE)
                                && !jsonData.isNull(STRING_NET_CMDKEY_DATA_PRICE)) {
                            price = DataTypeHelper.stringToFloat(jsonData
                                    .getString(STRING_NET_CMDKEY_DATA_PRICE));
                        }

                        if (jsonData.has(STRING_NET_CMDKEY_DATA_TEACHERNAME)
                                && !jsonData.isNull(STRING_NET_CMDKEY_DATA_TEACHERNAME)) {
                            teacherName = jsonData.getString(STRING_NET_CMDKEY_DATA_TEACHERNAME);
                        }
                    }
                }

                if (jsonTotal.has(STRING_NET_CMDKEY_DATE)
                        && !jsonTotal.isNull(STRING_NET_CMDKEY_DATE)) {
                    JSONArray jsonArray = jsonTotal.getJSONArray(STRING_NET_CMDKEY_DATE);
                    if (jsonArray != null) {
                        // The set is created before the length check, so a present but empty array
                        // still leaves a non-null, empty set.
                        advanceDateSet = new AdvanceDateSet();
                        int jsonArrayLength = jsonArray.length();
                        if (jsonArrayLength > 0) {
                            for (int i = 0; i < jsonArrayLength; i++) {
                                // Each element starts from blank strings, so a missing or null key
                                // counts as empty.
                                String tempDate = "";
                                String tempTime = "";

                                if (!jsonArray.isNull(i)) {
                                    JSONObject jsonDateTimeInfo = jsonArray.getJSONObject(i);
                                    if (jsonDateTimeInfo != null) {
                                        // Both values are trimmed, and an element is added only
                                        // when both are non-empty afterwards. For example,
                                        // {"date":"A","tzone":"  "} is skipped, while {"date":" A
                                        // ","tzone":"B"} adds ("A","B").
                                        if (jsonDateTimeInfo.has(STRING_NET_CMDKEY_DATE_DATE)
                                                && !jsonDateTimeInfo.isNull(STRING_NET_CMDKEY_DATE_DATE)) {
                                            tempDate = jsonDateTimeInfo.getString(STRING_NET_CMDKEY_DATE_DATE);
                                            if (tempDate == null) {
                                                tempDate = "";
                                            }
                                            tempDate = tempDate.trim();
                                        }
                                        if (jsonDateTimeInfo.has(STRING_NET_CMDKEY_DATE_TIMEZONE)
                                                && !jsonDateTimeInfo
                                                        .isNull(STRING_NET_CMDKEY_DATE_TIMEZONE)) {
                                            tempTime = jsonDateTimeInfo
                                                    .getString(STRING_NET_CMDKEY_DATE_TIMEZONE);
                                            if (tempTime == null) {
                                                tempTime = "";
                                            }
                                            tempTime = tempTime.trim();
                                        }
                                        if (!tempDate.equals("") && !tempTime.equals("")) {
                                            advanceDateSet.addTimeZone(tempDate, tempTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A failure anywhere, including partway through the array, discards everything read so
            // far, so a partly filled set is never exposed.
            teacherId = 0;
            price = 0f;
            teacherName = "";
            advanceDateSet = null;
            info = "";

            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs the base reset first, then returns each field of this reply to the value the
     * constructor gives it.
     */
    @Override
    public void reset() {
        super.reset();

        teacherId = 0;
        price = 0f;
        teacherName = "";
        advanceDateSet = null;

        info = "";
    }

    /**
     * Maps codes 1 and 0 to this command's own success and failure messages, and hands every other
     * code to the base class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = "";
        switch (errorCode) {
            case 1:
                errorInfo = "获取约课信息成功";
                break;
            case 0:
                errorInfo = "获取约课信息失败";
                break;
            default:
                errorInfo = super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
