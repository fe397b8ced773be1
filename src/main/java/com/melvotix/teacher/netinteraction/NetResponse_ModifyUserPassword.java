/*
 * Reads the server reply for command 204 (cmdCode) that carries a response code. The text is
 * passed through trimXml and the base class parses the response code. Only when that code equals 1
 * is the body after trimHeadTail parsed as JSON, and its optional "info" text is kept.
 * errorCodeToErrorInfo covers 0 and 1 itself and leaves every other code to the base class.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_ModifyUserPassword extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";

    //返回信息
    private String info="";
    public String getInfo()
    {
        return info;
    }

    public NetResponse_ModifyUserPassword()
    {
        super();
        cmdCode=204;
        hasResponseCode=true;
        info="";
    }

    @Override
    public boolean setTotalString(String totalString)
    {
        boolean result=true;

        String tempString=trimXml(totalString);
        tempString=tempString.trim();

        // info is emptied before parsing, so any early return leaves "" rather than a stale
        // message.
        reset();

        if(hasResponseCode)
        {
            result=super.setTotalString(tempString);
            if(!result) return false;

            // Codes other than 1 stop here and return true. Callers must check responseCode,
            // because only a failed base parse returns false.
            if(responseCode!=1) return true;
        }
        else responseCode=1;

        tempString=trimHeadTail(tempString);
        // A null or empty remainder is a valid reply with no info.
        if(tempString==null) return true;
        tempString=tempString.trim();
        if(tempString.equals("")) return true;

        JSONObject jsonTotal;
        try {
            jsonTotal = new JSONObject(tempString);
            if(jsonTotal!=null)
            {
                // info is set only when the key exists and is not JSON null.
                if(jsonTotal.has(STRING_NET_CMDKEY_INFO) && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO))
                {
                    info = jsonTotal.getString(STRING_NET_CMDKEY_INFO);
                }
            }
        } catch (JSONException e) {
            // A JSONException is not reported to the caller: info is reset and true is returned.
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
            case 0:result="修改密码失败";break;
            case 1:result="修改密码成功";break;
            default:result=super.errorCodeToErrorInfo(errorCode);break;
        }
        return result;
    }
}
