/*
 * Builds command 504 from a teacher id and a date string, sent as tid and date in both forms. The
 * date is only trimmed, never parsed or checked, so its format is whatever the caller supplies.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取提前上课时间
 */
public class NetRequest_GetAdvanceDate extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_TEACHERID = "tid"; // 老师ID
    private static final String STRING_NET_CMDKEY_DATE = "date"; // 日期

    /**
     * 参数
     */
    private long teacherId; // 老师ID
    private String date; // 日期

    public NetRequest_GetAdvanceDate() {
        super();
        cmdCode = 504;

        teacherId = 0;
        date = "";
    }

    public void setTeacherId(long newTeacherId) {
        teacherId = newTeacherId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    /**
     * Null becomes "" and the result is trimmed, so date is never null.
     */
    public void setDate(String newDate) {
        date = newDate;

        if (date == null) {
            date = "";
        }
        date = date.trim();
    }

    public String getDate() {
        return date;
    }

    /**
     * teacherId is sent as a string from longToString and date is sent as stored. On JSONException
     * "" is returned.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_TEACHERID, DataTypeHelper
                    .longToString(teacherId));
            jsonTotal.put(STRING_NET_CMDKEY_DATE, date);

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

        paramsNameValue.put(STRING_NET_CMDKEY_TEACHERID, DataTypeHelper
                .longToString(teacherId));
        paramsNameValue.put(STRING_NET_CMDKEY_DATE, date);

        return paramsNameValue;
    }

    /**
     * Clears both fields back to their constructor values.
     */
    @Override
    public void reset() {
        super.reset();

        teacherId = 0;
        date = "";
    }
}
