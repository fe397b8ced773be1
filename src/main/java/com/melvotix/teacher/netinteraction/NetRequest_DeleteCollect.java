/*
 * Builds the remove-collection request (command 211) from a user id, a collection type and an ids
 * string, emitted under the keys uid, type and scid in both the JSON and map forms. The type is
 * converted by StaticDataDefines.collectTypeToName, as in the add request. The ids string is
 * passed on as given after trimming.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏
 */
public class NetRequest_DeleteCollect extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_USERID = "uid"; //用户id
    private static final String STRING_NET_CMDKEY_TYPE = "type"; //类型
    private static final String STRING_NET_CMDKEY_IDS = "scid"; //ids

    /**
     * 参数
     */
    private long userId; //用户id
    private int type; //类型
    private String ids; //ids

    public NetRequest_DeleteCollect() {
        super();
        cmdCode = 211; //删除收藏

        userId = 0;
        type = 0;
        ids = "";
    }

    public void setUserId(long newUserId) {
        userId = newUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setType(int newType) {
        type = newType;
    }

    public int getType() {
        return type;
    }

    /**
     * Null becomes "" and the value is trimmed. Its content is not checked, so an empty ids is
     * still sent under scid.
     */
    public void setIds(String newIds) {
        ids = newIds;

        if (ids == null) {
            ids = "";
        }
        ids = ids.trim();
    }

    public String getIds() {
        return ids;
    }

    /**
     * userId goes through DataTypeHelper.longToString and type through collectTypeToName. On
     * JSONException "" is returned.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_USERID,
                    DataTypeHelper.longToString(userId));
            jsonTotal.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines
                    .collectTypeToName(type));
            jsonTotal.put(STRING_NET_CMDKEY_IDS, ids);

            totalString += jsonTotal.toString();

            totalString += "";
        } catch (JSONException e) {
            e.printStackTrace();

            totalString = "";
        }

        return totalString;
    }

    /**
     * This uses the same keys and conversions as getTotalString, so the map and the JSON agree.
     */
    @Override
    public Map<String, String> getParamsNameValue() {
        Map<String, String> paramsNameValue = new HashMap<String, String>();

        paramsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper
                .longToString(userId));
        paramsNameValue.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines
                .collectTypeToName(type));
        paramsNameValue.put(STRING_NET_CMDKEY_IDS, ids);

        return paramsNameValue;
    }

    /**
     * Restores the constructor defaults for all three fields.
     */
    @Override
    public void reset() {
        super.reset();

        userId = 0;
        type = 0;
        ids = "";
    }
}
