/*
 * Parses the reply to a version request into an app URL, a version number, a label, version notes
 * and an info string. setTotalString resets every field and lets the base NetResponse parser check
 * the response code. When that code is 1 it reads info from the top level and the other four
 * values from the nested data object. Values that are missing or null in the reply fall back to
 * empty strings.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetVersion extends NetResponse {
    private static final String STRING_NET_CMDKEY_APPURL="appurl";
    private static final String STRING_NET_CMDKEY_VERSION="version_no";
    private static final String STRING_NET_CMDKEY_VERSIONLABEL="version_label";
    private static final String STRING_NET_CMDKEY_VERSIONINFO="version_info";
    private static final String STRING_NET_CMDKEY_INFO="info";

    private String appUrl="";
    private String version="";
    private String versionLabel="";
    private String versionInfo="";
    private String info="";

    /**
     * Sets cmdCode to 107 and hasResponseCode to true, so the body is read only after the base
     * parser reports code 1.
     */
    public NetResponse_GetVersion() {
        super();
        this.cmdCode=107;
        this.hasResponseCode=true;

        appUrl="";
        version="";
        versionLabel="";
        versionInfo="";
        info="";
    }

    public String getAppUrl() { return appUrl; }
    /**
     * The version_no value is kept as text exactly as received; no numeric conversion is done
     * here.
     */
    public String getVersion() { return version; }
    public String getVersionLabel() { return versionLabel; }
    public String getVersionInfo() { return versionInfo; }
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
                    info=jsonObject.getString(STRING_NET_CMDKEY_INFO);
                }
                // info is read before data, but both are cleared together if any later getString
                // or getJSONObject call throws.
                if(jsonObject.has("data")&&jsonObject.isNull("data")==false) {
                    JSONObject jsonObjectVersionInfo=jsonObject.getJSONObject("data");
                    if(jsonObjectVersionInfo!=null) {
                        if(jsonObjectVersionInfo.has(STRING_NET_CMDKEY_APPURL)&&jsonObjectVersionInfo.isNull(STRING_NET_CMDKEY_APPURL)==false) {
                            appUrl=jsonObjectVersionInfo.getString(STRING_NET_CMDKEY_APPURL);
                        }
                        if(jsonObjectVersionInfo.has(STRING_NET_CMDKEY_VERSION)&&jsonObjectVersionInfo.isNull(STRING_NET_CMDKEY_VERSION)==false) {
                            version=jsonObjectVersionInfo.getString(STRING_NET_CMDKEY_VERSION);
                        }
                        if(jsonObjectVersionInfo.has(STRING_NET_CMDKEY_VERSIONLABEL)&&jsonObjectVersionInfo.isNull(STRING_NET_CMDKEY_VERSIONLABEL)==false) {
                            versionLabel=jsonObjectVersionInfo.getString(STRING_NET_CMDKEY_VERSIONLABEL);
                        }
                        if(jsonObjectVersionInfo.has(STRING_NET_CMDKEY_VERSIONINFO)&&jsonObjectVersionInfo.isNull(STRING_NET_CMDKEY_VERSIONINFO)==false) {
                            versionInfo=jsonObjectVersionInfo.getString(STRING_NET_CMDKEY_VERSIONINFO);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // All five fields are cleared, so a caller does not see a partial set that mixes
            // parsed and default values. responseCode stays as set and true is still returned.
            appUrl="";
            version="";
            versionLabel="";
            versionInfo="";
            info="";
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void reset() {
        super.reset();

        appUrl="";
        version="";
        versionLabel="";
        versionInfo="";
        info="";
    }

    /**
     * Codes 1 and 0 get this command's success and failure messages for fetching version
     * information; other codes use the base class text.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        switch (errorCode) {
            case 1:
                errorInfo="获取最新版本信息成功";
                break;
            case 0:
                errorInfo="获取最新版本信息失败";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
