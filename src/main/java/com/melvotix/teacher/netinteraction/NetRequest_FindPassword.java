/*
 * Builds the forgotten-password request (command 104) from a phone number and a verification code,
 * emitted as the keys phone and code in both the JSON body and the parameter map. The phone setter
 * normalizes its input, while the code setter stores its argument unchanged.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class NetRequest_FindPassword extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_PHONE = "phone"; //电话号码
    private static final String STRING_NET_CMDKEY_VERIFICATIONCODE = "code"; //认证码

    /**
     * 参数
     */
    private String phone; //电话号码
    private String verificationCode; //认证码

    public NetRequest_FindPassword() {
        super();
        this.cmdCode = 104; //忘记密码

        phone = "";
        verificationCode = "";
    }

    /**
     * Null becomes "" and surrounding spaces are removed.
     */
    public void setPhone(String newPhone) {
        phone = newPhone;

        if (phone == null) {
            phone = "";
        }
        phone = phone.trim();
    }

    public String getPhone() {
        return phone;
    }

    /**
     * There is no null replacement or trim here, so " 1234 " keeps its spaces and a null passes on
     * to both output forms as it is.
     */
    public void setVerificationCode(String newVerificationCode) {
        verificationCode = newVerificationCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    /**
     * On JSONException the error is printed and "" is returned.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_PHONE, phone);
            jsonTotal.put(STRING_NET_CMDKEY_VERIFICATIONCODE,
                    verificationCode);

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

        paramsNameValue.put(STRING_NET_CMDKEY_PHONE, phone);
        paramsNameValue.put(STRING_NET_CMDKEY_VERIFICATIONCODE,
                verificationCode);

        return paramsNameValue;
    }

    /**
     * Both fields go back to "", as set in the constructor.
     */
    @Override
    public void reset() {
        super.reset();

        phone = "";
        verificationCode = "";
    }
}
