/*
 * Parses the server reply to command 402 into an info message and an array of QaInfo entries.
 * setTotalString trims the raw text, clears old state and lets the NetResponse base class read the
 * response code. Only when that code is 1 does it parse the JSON object's "info" string and "data"
 * array. The getters read the shared responseCode and qaInfoArray fields, so they report an empty
 * list until a reply with code 1 has been parsed.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.QaInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//cmd=402&
public class NetResponse_GetMyQAList extends NetResponse {

    /**
     * Top-level key for the message string. The list itself is read from the "data" key, which is
     * written inline below.
     */
    private static final String STRING_NET_CMDKEY_INFO = "info";

    /**
     * Keys read from each object in the "data" array. Every one is optional, and a missing or null
     * key leaves that QaInfo field at its default.
     */
    private static final String STRING_NET_CMDKEY_DATA_ID="sid";
    private static final String STRING_NET_CMDKEY_DATA_TITLE="title";
    private static final String STRING_NET_CMDKEY_DATA_COUNT="count";
    private static final String STRING_NET_CMDKEY_DATA_INPUTTIME="inputtime";
    private static final String STRING_NET_CMDKEY_DATA_THUMBNAIL="thumb";

    private String info="";
    /**
     * Holds one entry per "data" element, or null when there was no data, the list was empty or
     * parsing failed.
     */
    private QaInfo[] qaInfoArray=null;

    public NetResponse_GetMyQAList(){
        super();
        cmdCode=402;
        // With this flag set, setTotalString passes the text to the base class to read the
        // response code before parsing any list data.
        hasResponseCode=true;
        info="";
        qaInfoArray=null;
    }

    public String getInfo(){
        return info;
    }

    /**
     * Returns 0 both for a failed response code and for a reply that had no data, so callers
     * cannot tell these cases apart by count alone.
     */
    public int getQaCount(){
        if(responseCode!=1) return 0;
        return (qaInfoArray==null)?0:qaInfoArray.length;
    }

    public QaInfo getQaInfo(int index){
        if(responseCode!=1) return null;
        // Out-of-range indices give null instead of throwing. For example, with 3 entries, index 3
        // or -1 returns null.
        if(index<0 || qaInfoArray==null || index>=qaInfoArray.length) return null;
        return qaInfoArray[index];
    }

    public QaInfo[] getQaInfoArray(){
        // Returns the field itself, so changes a caller makes to the array are seen by later calls
        // to the getters.
        return (responseCode!=1)?null:qaInfoArray;
    }

    @Override
    public boolean setTotalString(String totalString) {
        boolean b;
        //先做一些处理，如删除头尾多余数据；
        totalString=trimXml(totalString).trim();
        // Clears the list, the info message and the base-class state, so nothing from an earlier
        // reply survives into this one.
        reset();
        //判断有无返回码，如果有，那么提透到父类处理
        if(hasResponseCode){
            b=super.setTotalString(totalString);
            // A false result from the base parse is passed straight up, and no list data is read.
            if(!b) return false;
            //如果父类返回的responseCode不是成功，则返回成功
            if(responseCode!=1) return true;
        }
        else{
            // Without a response code the reply is treated as success, so the getters will expose
            // whatever is parsed below.
            responseCode=1;
        }

        qaInfoArray=null;
        String totalJsonString=trimHeadTail(totalString); //获取json字符串

        if(totalJsonString != null){
            totalJsonString=totalJsonString.trim(); //去掉首尾空格
            if(!totalJsonString.equals("")){
                try {
                    JSONObject jsonTotal=new JSONObject(totalJsonString);
                    JSONArray jsonArray;
                    JSONObject jsonQaInfo;
                    int jsonArrayLength;

                    if(jsonTotal != null){
                        //解析info信息；
                        if(jsonTotal.has(STRING_NET_CMDKEY_INFO) && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO)){
                            info=jsonTotal.getString(STRING_NET_CMDKEY_INFO);
                        }
                        //解析data信息;
                        if(jsonTotal.has("data") && !jsonTotal.isNull("data") ){
                            jsonArray=jsonTotal.getJSONArray("data");
                            if(jsonArray != null){
                                jsonArrayLength=jsonArray.length();
                                if(jsonArrayLength > 0){
                                    // The array length matches the JSON array length, so an index
                                    // here is the same as the index in the reply.
                                    qaInfoArray=new QaInfo[jsonArrayLength];

                                    for(int i=0;i<jsonArrayLength;i++){
                                        // The empty QaInfo is created before the null check, so a
                                        // null element in "data" still takes a slot with default
                                        // fields and later indices stay aligned.
                                        qaInfoArray[i]=new QaInfo();
                                        if(!jsonArray.isNull(i)){
                                            jsonQaInfo=jsonArray.getJSONObject(i);
                                            if(jsonQaInfo != null ){
                                                if(jsonQaInfo.has(STRING_NET_CMDKEY_DATA_ID) && !jsonQaInfo.isNull(STRING_NET_CMDKEY_DATA_ID)){
                                                    // The id and count are read as strings and converted
                                                    // through DataTypeHelper to long and int.
                                                    qaInfoArray[i].setId(DataTypeHelper.stringToLong(jsonQaInfo.getString(STRING_NET_CMDKEY_DATA_ID)));
                                                }
                                                if(jsonQaInfo.has(STRING_NET_CMDKEY_DATA_TITLE) && !jsonQaInfo.isNull(STRING_NET_CMDKEY_DATA_TITLE)){
                                                    qaInfoArray[i].setTitle(jsonQaInfo.getString(STRING_NET_CMDKEY_DATA_TITLE));
                                                }
                                                if(jsonQaInfo.has(STRING_NET_CMDKEY_DATA_COUNT) && !jsonQaInfo.isNull(STRING_NET_CMDKEY_DATA_COUNT)){
                                                    qaInfoArray[i].setCount(DataTypeHelper.stringToInt(jsonQaInfo.getString(STRING_NET_CMDKEY_DATA_COUNT)));
                                                }
                                                if(jsonQaInfo.has(STRING_NET_CMDKEY_DATA_INPUTTIME) && !jsonQaInfo.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME)){
                                                    qaInfoArray[i].setInputTime(jsonQaInfo.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
                                                }
                                                if(jsonQaInfo.has(STRING_NET_CMDKEY_DATA_THUMBNAIL) && !jsonQaInfo.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL)){
                                                    qaInfoArray[i].setThumbnail(jsonQaInfo.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException, such as a "data" element that is not an object, discards
                    // the whole list and the message. responseCode stays 1, so the getters report
                    // an empty list.
                    info="";
                    qaInfoArray=null;
                    e.printStackTrace();
                }
            }
        }
        // The method returns true even when the JSON was missing, empty or failed to parse. Only
        // the base-class parse can make it return false.
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        info="";
        qaInfoArray=null;
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        // Codes 0 and 1 get this command's own failure and success messages. Every other code is
        // handed to the base class.
        switch(errorCode){
            case 0:
                errorInfo="获取我的问答列表失败";
                break;
            case 1:
                errorInfo="获取我的问答列表成功";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
