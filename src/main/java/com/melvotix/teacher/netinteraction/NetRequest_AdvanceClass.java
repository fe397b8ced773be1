/*
 * Builds command 503, whose only parameter is a teacher id sent under the key tid in both the JSON
 * and the map form. The collection requests use the same literal tid for their item id, so the
 * key's meaning depends on the command.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取提前上课信息
 */
public class NetRequest_AdvanceClass extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_TEACHERID = "tid";

    /**
     * 参数
     */
    private long teacherId; // 老师ID

    public NetRequest_AdvanceClass() {
        super();

        cmdCode = 503;
        teacherId = 0;
    }

    public void setTeacherId(long newTeacherId) {
        teacherId = newTeacherId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    /**
     * teacherId is sent as a string from DataTypeHelper.longToString, including 0 when it was
     * never set. A JSONException gives "".
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_TEACHERID, DataTypeHelper
                    .longToString(teacherId));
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

        return paramsNameValue;
    }

    /**
     * Only teacherId needs clearing, and cmdCode stays 503.
     */
    @Override
    public void reset() {
        super.reset();

        teacherId = 0;
    }
}
