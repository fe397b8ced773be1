/*
 * Handles the reply to a verification-code request, keeping only the info text from the JSON body
 * once the base NetResponse parser has checked the response code. setTotalString resets state
 * first and returns early with an empty info when the code is not 1 or the body is blank.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetVerificationCode extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";

    private String info="";

    /**
     * Sets cmdCode to 105 and hasResponseCode to true, so success is judged by the base parser's
     * response code, not by the body.
     */
    public NetResponse_GetVerificationCode() {
        super();
        this.cmdCode=105;
        this.hasResponseCode=true;

        info="";
    }

    public String getInfo() { return info; }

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
                    this.info=jsonObject.getString(STRING_NET_CMDKEY_INFO);
                }
            }
        } catch (JSONException e) {
            // A malformed body only empties info; the method still returns true and the response
            // code is unchanged.
            info="";
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void reset() {
        super.reset();

        info="";
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        switch (errorCode) {
            case 1:
                errorInfo="验证码发送成功";
                break;
            case 0:
                errorInfo="验证码发送失败";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
