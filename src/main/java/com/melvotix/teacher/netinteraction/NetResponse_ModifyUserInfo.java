/*
 * Reads the server reply for command 203 (cmdCode) that carries a response code. After trimXml,
 * the base class parses the response code, and only a code of 1 lets the remaining body be read as
 * JSON for an optional "info" string. Codes 0 and 1 get their own messages here and all others go
 * to the base class.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_ModifyUserInfo extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";

    //返回信息
    private String info="";
    public String getInfo()
    {
        return info;
    }

    public NetResponse_ModifyUserInfo()
    {
        super();
        cmdCode=203;
        hasResponseCode=true;
        info="";
    }

    @Override
    public boolean setTotalString(String totalString)
    {
        boolean result=true;

        String tempString=trimXml(totalString);
        tempString=tempString.trim();

        // Clearing first means a reply that stops early never keeps info from an earlier parse.
        reset();

        if(hasResponseCode)
        {
            result=super.setTotalString(tempString);
            if(!result) return false;

            // A non-success code still returns true, with info empty. Only false from the base
            // parse signals failure. Without a response code, 1 is assumed so the body is always
            // read.
            if(responseCode!=1) return true;
        }
        else responseCode=1;

        tempString=trimHeadTail(tempString);
        // A null or blank body after trimHeadTail counts as success with info "".
        if(tempString==null) return true;
        tempString=tempString.trim();
        if(tempString.equals("")) return true;

        JSONObject JsonTotal;
        try {
            JsonTotal = new JSONObject(tempString);
            if(JsonTotal!=null) {
                // A missing key or a JSON null both leave info as "".
                if (JsonTotal.has(STRING_NET_CMDKEY_INFO) && !JsonTotal.isNull(STRING_NET_CMDKEY_INFO)) {
                    info = JsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is swallowed, so the method still returns true with info cleared.
            info="";
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void reset()
    {
        super.reset();
        info="";
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode)
    {
        String result="";
        switch (errorCode)
        {
            case 0:result="编辑会员资料失败";break;
            case 1:result="编辑会员资料成功";break;
            default:result=super.errorCodeToErrorInfo(errorCode);break;
        }
        return result;
    }
}
