/*
 * Builds the ask-a-question request (command 401) from a name, a title, grade and subject numbers,
 * and an optional pictures string. The string setters replace null with "" and trim, so the string
 * fields are never null. getTotalString and getParamsNameValue rely on that when they call
 * pics.equals. Both output forms leave out the pictures key when pics is empty.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提出问题
 */
public class NetRequest_AddQA extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_USERNAME = "username"; //姓名
    private static final String STRING_NET_CMDKEY_TITLE = "title"; //题目
    private static final String STRING_NET_CMDKEY_GRADE = "grade"; //年级
    private static final String STRING_NET_CMDKEY_KEMU = "kemu"; //科目
    private static final String STRING_NET_CMDKEY_PICS = "pics"; //照片

    /**
     * 参数
     */
    private String userName; //姓名
    private String title; //题目
    private int grade; //年级
    private int kemu; //科目
    private String pics; //照片

    public NetRequest_AddQA() {
        super();
        cmdCode = 401; //提出问题

        userName = "";
        title = "";
        grade = 0;
        kemu = 0;
        pics = "";
    }

    /**
     * Null becomes "" before the trim, so trim never runs on null, and "  abc  " is stored as
     * "abc".
     */
    public void setUserName(String newUserName) {
        userName = newUserName;

        if (userName == null) {
            userName = "";
        }
        userName = userName.trim();
    }

    public String getUserName() {
        return userName;
    }

    public void setTitle(String newTitle) {
        title = newTitle;

        if (title == null) {
            title = "";
        }
        title = title.trim();
    }

    public String geTitle() {
        return title;
    }

    public void setGrade(int newGrade) {
        grade = newGrade;
    }

    public int getGrade() {
        return grade;
    }

    public void setKemu(int newKemu) {
        kemu = newKemu;
    }

    public int getKemu() {
        return kemu;
    }

    public void setPics(String newPics) {
        pics = newPics;

        if (pics == null) {
            pics = "";
        }
        pics = pics.trim();
    }

    public String getPics() {
        return pics;
    }

    /**
     * grade and kemu are sent as strings from DataTypeHelper.intToString, so a 0 left by reset is
     * still sent. Only pics is optional. On JSONException an empty string is returned.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_USERNAME, userName);
            jsonTotal.put(STRING_NET_CMDKEY_TITLE, title);
            jsonTotal.put(STRING_NET_CMDKEY_GRADE,
                    DataTypeHelper.intToString(grade));
            jsonTotal.put(STRING_NET_CMDKEY_KEMU,
                    DataTypeHelper.intToString(kemu));

            // When pics is "", whether by default or because whitespace-only input was trimmed
            // away, the key is left out entirely rather than sent with an empty value.
            if (!pics.equals("")) {
                jsonTotal.put(STRING_NET_CMDKEY_PICS, pics);
            }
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

        paramsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
        paramsNameValue.put(STRING_NET_CMDKEY_TITLE, title);
        paramsNameValue.put(STRING_NET_CMDKEY_GRADE, DataTypeHelper
                .intToString(grade));
        paramsNameValue.put(STRING_NET_CMDKEY_KEMU, DataTypeHelper
                .intToString(kemu));
        // The map follows the same rule as the JSON form, so the two forms stay matched.
        if (!pics.equals("")) {
            paramsNameValue.put(STRING_NET_CMDKEY_PICS, pics);
        }

        return paramsNameValue;
    }

    /**
     * Returns every field to its constructor default, which also drops pics from the next output.
     */
    @Override
    public void reset() {
        super.reset();

        userName = "";
        title = "";
        grade = 0;
        kemu = 0;
        pics = "";

    }
}
