/*
 * Parses the reply to a user-info request into a PersonInfo and an info string. Unlike the other
 * responses it sets hasResponseCode to false, so setTotalString skips the base code parser, forces
 * responseCode to 1 and goes straight to the JSON body. Login state comes from the body's status
 * key rather than from a response code: status 1 marks the person as logged in, and any other
 * value or a missing key leaves them logged out. The data object supplies the profile fields, each
 * copied only when present and non-null.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.PersonInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetUserInfo extends NetResponse {
    private static final String STRING_NET_CMDKEY_DATA_USERNAME="username";
    private static final String STRING_NET_CMDKEY_DATA_NICKNAME="nickname";
    private static final String STRING_NET_CMDKEY_DATA_USERPIC="userpic";
    private static final String STRING_NET_CMDKEY_DATA_SCHOOL="school";
    private static final String STRING_NET_CMDKEY_DATA_GRADE="grade";
    private static final String STRING_NET_CMDKEY_DATA_CITY="city";
    private static final String STRING_NET_CMDKEY_DATA_BIRTHDAY="birthday";
    private static final String STRING_NET_CMDKEY_DATA_SEX="gender";

    private static final String STRING_NET_CMDKEY_LOGIN="status";
    private static final String STRING_NET_CMDKEY_INFO="info";

    /**
     * Null until a JSON body parses. It is set even when the body has no data object, in which
     * case only the login flag is filled.
     */
    private PersonInfo personInfo=null;
    private String info="";

    /**
     * Sets cmdCode to 202. Setting hasResponseCode to false makes setTotalString take the else
     * branch, so the base setTotalString is not called for this reply.
     */
    public NetResponse_GetUserInfo() {
        super();
        this.cmdCode=202;
        this.hasResponseCode=false;

        this.personInfo=null;
        this.info="";
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }
    public String getInfo() {
        return info;
    }

    @Override
    public boolean setTotalString(String totalString) {
        String dataTotalString=NetResponse.trimXml(totalString).trim();

        reset();

        // With hasResponseCode false this branch is skipped. responseCode is then set to 1, so
        // inherited checks treat the reply as successful whatever its content.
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
                this.personInfo=new PersonInfo();
                // Defaults to logged out, so a missing status, a null status and any non-1 value
                // give the same result; for example, status 0 or 2 leaves login false.
                personInfo.setLogin(false);
                if(jsonObject.has(STRING_NET_CMDKEY_LOGIN)&&jsonObject.isNull(STRING_NET_CMDKEY_LOGIN)==false) {
                    // getInt throws JSONException if status cannot be read as an int. That sends
                    // control to the catch block and drops the whole PersonInfo.
                    if(jsonObject.getInt(STRING_NET_CMDKEY_LOGIN)==1) personInfo.setLogin(true);
                }
                if(jsonObject.has(STRING_NET_CMDKEY_INFO)&&jsonObject.isNull(STRING_NET_CMDKEY_INFO)==false) {
                    this.info=jsonObject.getString(STRING_NET_CMDKEY_INFO);
                }

                // A null data value is treated the same as an absent one, leaving the profile
                // fields at their PersonInfo defaults.
                if(jsonObject.has("data")&&jsonObject.isNull("data")==false) {
                    JSONObject jsonObjectPersonInfo=jsonObject.getJSONObject("data");
                    if(jsonObjectPersonInfo!=null) {
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_USERNAME)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_USERNAME)==false) {
                            personInfo.setUserName(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_USERNAME));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_NICKNAME)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_NICKNAME)==false) {
                            personInfo.setNickName(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_NICKNAME));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_USERPIC)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_USERPIC)==false) {
                            personInfo.setUserPic(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_USERPIC));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_SCHOOL)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_SCHOOL)==false) {
                            personInfo.setSchool(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_SCHOOL));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_GRADE)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_GRADE)==false) {
                            personInfo.setGrade(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_GRADE));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_CITY)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_CITY)==false) {
                            personInfo.setCity(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_CITY));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_BIRTHDAY)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_BIRTHDAY)==false) {
                            personInfo.setBirthday(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_BIRTHDAY));
                        }
                        if(jsonObjectPersonInfo.has(STRING_NET_CMDKEY_DATA_SEX)&&jsonObjectPersonInfo.isNull(STRING_NET_CMDKEY_DATA_SEX)==false) {
                            personInfo.setSex(jsonObjectPersonInfo.getString(STRING_NET_CMDKEY_DATA_SEX));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error personInfo goes back to null, so getPersonInfo returns null here as
            // well as when the body was empty. responseCode stays 1 and true is returned.
            this.personInfo=null;
            info="";
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void reset() {
        super.reset();

        this.personInfo=null;
        this.info="";
    }

    /**
     * Maps 1 to the logged-in message and 0 to the offline message; other codes go to the base
     * class.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        switch (errorCode) {
            case 1:
                errorInfo="会员处于登录状态";
                break;
            case 0:
                errorInfo="会员处于离线状态";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
