/*
 * Reads the server reply for command 102 (cmdCode) that carries a response code. trimXml runs
 * first, then the base class takes the response code. If that code is 1, the trimmed body is
 * parsed as JSON and an optional "info" string is stored. errorCodeToErrorInfo handles 0 and 1
 * locally and passes other codes up.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_Register extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";

    //返回信息
    private String info="";
    public String getInfo()
    {
        return info;
    }

    public NetResponse_Register()
    {
        super();
        cmdCode=102;
        hasResponseCode=true;
        info="";
    }

    @Override
    public boolean setTotalString(String totalString)
    {
        boolean result=true;

        String tempString=trimXml(totalString);
        tempString=tempString.trim();

        // reset runs before any parsing, so each call starts from empty info.
        reset();

        if(hasResponseCode)
        {
            result=super.setTotalString(tempString);
            if(!result) return false;

            // For any code but 1 the body is ignored and true is returned. The result reports only
            // whether the base parse succeeded.
            if(responseCode!=1) return true;
        }
        else responseCode=1;

        tempString=trimHeadTail(tempString);
        // An empty or null body after trimHeadTail is accepted as success with no info.
        if(tempString==null) return true;
        tempString=tempString.trim();
        if(tempString.equals("")) return true;

        JSONObject JsonTotal;
        try {
            JsonTotal = new JSONObject(tempString);
            if(JsonTotal!=null) {
                // An absent or null "info" key keeps info as "".
                if (JsonTotal.has(STRING_NET_CMDKEY_INFO) && !JsonTotal.isNull(STRING_NET_CMDKEY_INFO)) {
                    info = JsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }
            }
        } catch (JSONException e) {
            // Bad JSON is logged and discarded; the method still returns true.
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
            case 0:result="注册失败";break;
            case 1:result="注册成功";break;
            default:result=super.errorCodeToErrorInfo(errorCode);break;
        }
        return result;
    }
}
