/*
 * Parses the reply to a token request, keeping the info text and the token string from the JSON
 * body. setTotalString resets both values, lets the base NetResponse parser check the response
 * code and reads the body only when that code is 1. errorCodeToErrorInfo gives this command's own
 * messages for codes 1 and 0.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetTokenQiniu extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";
    private static final String STRING_NET_CMDKEY_TOKEN="token";

    private String info="";
    private String token="";

    /**
     * Sets cmdCode to 902 and hasResponseCode to true, so setTotalString runs the base parser
     * before any JSON is read.
     */
    public NetResponse_GetTokenQiniu() {
        super();
        this.cmdCode=902;
        this.hasResponseCode=true;

        info="";
        token="";
    }

    public String getInfo() { return info; }
    /**
     * Empty, not null, when the reply had no token, carried a non-1 code or had a body that failed
     * to parse.
     */
    public String getToken() { return token; }

    @Override
    public boolean setTotalString(String totalString) {
        String dataTotalString=NetResponse.trimXml(totalString).trim();

        reset();

        if(hasResponseCode) {
            if(super.setTotalString(dataTotalString)==false) return false;
            if(responseCode!=1) return true;
        }
        else {
            responseCode=1;
        }

        String json=NetResponse.trimHeadTail(dataTotalString);
        if(json==null) return true;
        json=json.trim();
        if(json.equals("")) return true;

        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject!=null){
                if(jsonObject.has(STRING_NET_CMDKEY_INFO)&&jsonObject.isNull(STRING_NET_CMDKEY_INFO)==false) {
                    info=jsonObject.getString(STRING_NET_CMDKEY_INFO);
                }

                if(jsonObject.has(STRING_NET_CMDKEY_TOKEN)&&jsonObject.isNull(STRING_NET_CMDKEY_TOKEN)==false) {
                    token=jsonObject.getString(STRING_NET_CMDKEY_TOKEN);
                }
            }
        } catch (JSONException e) {
            // A parse error clears both values but keeps the response code and still returns true,
            // so an empty token is the only sign that none was received.
            info="";
            token="";
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void reset() {
        super.reset();

        info="";
        token="";
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        switch (errorCode) {
            case 1:
                errorInfo="获取七牛token成功";
                break;
            case 0:
                errorInfo="获取七牛token失败";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
