/*
 * Builds the accept-answer request (command 404), which names the acting user by id and by name,
 * the chosen reply id and the question id. Fields are set through setters and emitted under
 * identical keys in the JSON body and the parameter map, and reset clears them for reuse. The user
 * key here is userid, not the uid used by the collection requests, so keys cannot be copied
 * between classes without checking.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采纳答案
 */
public class NetRequest_AdoptAnswer extends NetRequest {
    /**
     * 键
     */
    private static final String STRING_NET_CMDKEY_USERID = "userid"; //用户id
    private static final String STRING_NET_CMDKEY_USERNAME = "username"; //用户姓名
    private static final String STRING_NET_CMDKEY_COMMENTID = "commentid"; //回答id
    private static final String STRING_NET_CMDKEY_QAID = "qaid"; //问答id

    /**
     * 参数
     */
    private long userId; //用户id
    private String userName; //用户姓名
    private long commentId; //回答id
    private long qaId; //问答id

    public NetRequest_AdoptAnswer() {
        super();
        cmdCode = 404; //采纳答案

        userId = 0;
        userName = "";
        commentId = 0;
        qaId = 0;
    }

    public void setUserId(long newUserId) {
        userId = newUserId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Null is stored as "" and the result is trimmed, which keeps userName non-null for both
     * output forms.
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

    public void setCommentId(long newCommentId) {
        commentId = newCommentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setQaId(long newQaId) {
        qaId = newQaId;
    }

    public long getQaId() {
        return qaId;
    }

    /**
     * All three ids become strings through DataTypeHelper.longToString. Ids left at 0 are still
     * sent as zero values, because nothing here checks that they were set. A JSONException yields
     * "" rather than partial JSON.
     */
    @Override
    public String getTotalString() {

        JSONObject jsonTotal = null;

        String totalString = "";

        try {
            jsonTotal = new JSONObject();

            jsonTotal.put(STRING_NET_CMDKEY_USERID,
                    DataTypeHelper.longToString(userId));
            jsonTotal.put(STRING_NET_CMDKEY_USERNAME, userName);
            jsonTotal.put(STRING_NET_CMDKEY_COMMENTID,
                    DataTypeHelper.longToString(commentId));
            jsonTotal.put(STRING_NET_CMDKEY_QAID, DataTypeHelper
                    .longToString(qaId));

            totalString += jsonTotal.toString();

            totalString += "";
        } catch (JSONException e) {
            e.printStackTrace();

            totalString = "";
        }

        return totalString;
    }

    /**
     * The keys and conversions mirror getTotalString, so the two forms agree.
     */
    @Override
    public Map<String, String> getParamsNameValue() {
        Map<String, String> paramsNameValue = new HashMap<String, String>();

        paramsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper
                .longToString(userId));
        paramsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
        paramsNameValue.put(STRING_NET_CMDKEY_COMMENTID, DataTypeHelper
                .longToString(commentId));
        paramsNameValue.put(STRING_NET_CMDKEY_QAID, DataTypeHelper
                .longToString(qaId));

        return paramsNameValue;
    }

    /**
     * Fields go back to their constructor defaults, while cmdCode stays 404.
     */
    @Override
    public void reset() {
        super.reset();

        userId = 0;
        userName = "";
        commentId = 0;
        qaId = 0;
    }
}
