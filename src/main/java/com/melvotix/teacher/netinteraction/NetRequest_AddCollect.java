/*
 * Builds the add-collection request (command 205) from a user id, an item id and a collection
 * type. It serializes them in two forms: a JSON string and a name/value map with the same three
 * keys. Callers set the fields through the setters, read either form, and call reset to reuse the
 * object.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类作用为 添加收藏
 */
public class NetRequest_AddCollect extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_USERID = "uid"; //用户id
    private static final String STRING_NET_CMDKEY_INFOID = "tid"; //资料id
    private static final String STRING_NET_CMDKEY_TYPE = "type"; //收藏类型

    /**
     * 参数
     */
    private long userId; //用户id
    private long infoId; //资料id
    private int type; //收藏类型

    public NetRequest_AddCollect() {
        super();
        cmdCode = 205; //添加收藏

        userId = 0;
        infoId = 0;
        type = 0;
    }

    public void setUserId(long newUserId) {
        userId = newUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setInfoId(long newInfoId) {
        infoId = newInfoId;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setType(int newType) {
        type = newType;
    }

    public int getType() {
        return type;
    }

    /**
     * Both ids pass through DataTypeHelper.longToString, so the JSON holds them as string values,
     * not numbers. The type is sent as the name that StaticDataDefines.collectTypeToName returns,
     * not as the int. If a put throws, the error is printed and an empty string is returned
     * instead of partial JSON.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_USERID,
                    DataTypeHelper.longToString(userId));
            jsonTotal.put(STRING_NET_CMDKEY_INFOID,
                    DataTypeHelper.longToString(infoId));
            jsonTotal.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines
                    .collectTypeToName(type));

            totalString += jsonTotal.toString();

            totalString += "";
        } catch (JSONException e) {
            e.printStackTrace();

            totalString = "";
        }

        return totalString;
    }

    /**
     * This must use the same keys and conversions as getTotalString, so that the map and the JSON
     * describe the same request.
     */
    @Override
    public Map<String, String> getParamsNameValue() {
        Map<String, String> paramsNameValue = new HashMap<String, String>();

        paramsNameValue.put(STRING_NET_CMDKEY_USERID,
                DataTypeHelper.longToString(userId));
        paramsNameValue.put(STRING_NET_CMDKEY_INFOID,
                DataTypeHelper.longToString(infoId));
        paramsNameValue.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines
                .collectTypeToName(type));

        return paramsNameValue;
    }

    /**
     * Restores the constructor's field values and leaves cmdCode and post unchanged.
     */
    @Override
    public void reset() {
        super.reset();

        userId = 0;
        infoId = 0;
        type = 0;

    }
}
