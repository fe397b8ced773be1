/*
 * Parses the server reply to command 208 into an info message and an array of TeacherCollectInfo
 * entries. Each element of the "data" array is an object with a collect id and a nested "info"
 * object that holds the teacher's fields. setTotalString first lets the NetResponse base class
 * read the response code, and it parses JSON only when that code is 1. The getters check the same
 * responseCode and return 0 or null otherwise. State is replaced on every setTotalString call
 * through reset.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.TeacherCollectInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetMyTeacherCollectList extends NetResponse {
    /**
     * Top-level key. Its value is read as a string message.
     */
    private static final String STRING_NET_CMDKEY_INFO="info";

    /**
     * Key of the collect id inside each "data" element. It is sent with this exact spelling, so
     * renaming it here would stop the id from being read.
     */
    private static final String STRING_NET_CMDKEY_COLLECTID="clllectid";
    /**
     * Has the same text as the top-level key, but inside a "data" element its value is read as a
     * nested object, not as a string.
     */
    private static final String STRING_NET_CMDKEY_COLLECTINFO="info";

    /**
     * Keys read from the nested teacher object. Any key that is missing or null leaves that field
     * of the entry at its default.
     */
    private static final String STRING_NET_CMDKEY_INFO_ID="sid";
    private static final String STRING_NET_CMDKEY_INFO_TITLE="title";
    private static final String STRING_NET_CMDKEY_INFO_PRICE="price";
    private static final String STRING_NET_CMDKEY_INFO_THUMBNAIL="thumb";
    private static final String STRING_NET_CMDKEY_INFO_INPUTTIME="inputtime";
    private static final String STRING_NET_CMDKEY_INFO_AREA="area";
    private static final String STRING_NET_CMDKEY_INFO_SORE="score";
    private static final String STRING_NET_CMDKEY_INFO_TOTALTEACHE="totalteache";
    private static final String STRING_NET_CMDKEY_INFO_KEMU="kemu";
    private static final String STRING_NET_CMDKEY_INFO_GRADE="grade";

    private String info="";
    /**
     * Holds one entry per "data" element, or null when there was no data, the list was empty or
     * parsing failed.
     */
    private TeacherCollectInfo[] teacherCollectInfoArray=null;

    public NetResponse_GetMyTeacherCollectList(){
        super();
        // Command code for this reply type. hasResponseCode makes setTotalString delegate
        // response-code parsing to the base class.
        cmdCode=208;
        hasResponseCode=true;
        info="";
        teacherCollectInfoArray=null;
    }

    public String getInfo(){
        return info;
    }

    /**
     * Returns 0 for a non-success code as well as for an empty or absent list.
     */
    public int getTeacherCollectCount(){
        if(responseCode!=1) return 0;
        return (teacherCollectInfoArray==null)?0:teacherCollectInfoArray.length;
    }

    public TeacherCollectInfo getTeacherCollectInfo(int index){
        if(responseCode!=1) return null;
        // For example, with 2 entries only indices 0 and 1 return a value. Index 2 or -1 returns
        // null instead of throwing.
        if(index<0 || teacherCollectInfoArray==null || index>=teacherCollectInfoArray.length) return null;
        return teacherCollectInfoArray[index];
    }

    public TeacherCollectInfo[] getTeacherCollectInfoArray(){
        // Returns the internal array itself, not a copy.
        return (responseCode != 1)?null:teacherCollectInfoArray;
    }

    @Override
    public boolean setTotalString(String totalString) {
        boolean b;
        //先做一些处理，如删除头尾多余数据；
        totalString=trimXml(totalString).trim();
        // Called after trimming and before any parsing, so both the base-class fields and this
        // class's list start clean.
        reset();
        //判断有无返回码，如果有，那么提透到父类处理
        if(hasResponseCode){
            b=super.setTotalString(totalString);
            // A base-class failure ends parsing and is reported as false.
            if(!b) return false;
            //如果父类返回的responseCode不是成功，则返回成功
            if(responseCode != 1) return true;
        }
        else{
            // Without a response code the reply is assumed successful.
            responseCode=1;
        }

        teacherCollectInfoArray=null;
        // The base-class helper extracts the JSON text from the trimmed reply. A null or blank
        // result leaves the list null and the method still returns true.
        String totalJsonString=trimHeadTail(totalString); //获取json字符串

        if(totalJsonString != null){
            totalJsonString=totalJsonString.trim(); //去掉首尾空格
            if(!totalJsonString.equals("")){
                try {
                    JSONObject jsonTotal=new JSONObject(totalJsonString);
                    JSONArray jsonArray;
                    JSONObject jsonCollectInfo;
                    JSONObject jsonTeacherInfo;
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
                                    // Sized to the JSON array, so an entry's index here matches
                                    // its position in the reply.
                                    teacherCollectInfoArray=new TeacherCollectInfo[jsonArrayLength];

                                    for(int i=0;i<jsonArrayLength;i++){
                                        // A default entry is created before the null check, so a
                                        // null element still fills its slot and every slot is
                                        // non-null.
                                        teacherCollectInfoArray[i]=new TeacherCollectInfo();
                                        if(!jsonArray.isNull(i)){
                                            jsonCollectInfo=jsonArray.getJSONObject(i);
                                            if(jsonCollectInfo != null ){
                                                if(jsonCollectInfo.has(STRING_NET_CMDKEY_COLLECTID) && !jsonCollectInfo.isNull(STRING_NET_CMDKEY_COLLECTID)){
                                                    // The collect id comes from the outer element, while
                                                    // every other field comes from the nested object
                                                    // below.
                                                    teacherCollectInfoArray[i].setCollectId(DataTypeHelper.stringToLong(jsonCollectInfo.getString(STRING_NET_CMDKEY_COLLECTID)));
                                                }
                                                if(jsonCollectInfo.has(STRING_NET_CMDKEY_COLLECTINFO) && !jsonCollectInfo.isNull(STRING_NET_CMDKEY_COLLECTINFO)){
                                                    // getJSONObject throws if this value is not an
                                                    // object, and that exception discards the whole list
                                                    // in the catch block.
                                                    jsonTeacherInfo=jsonCollectInfo.getJSONObject(STRING_NET_CMDKEY_COLLECTINFO);
                                                    if(jsonTeacherInfo != null){
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_ID) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_ID)){
                                                            teacherCollectInfoArray[i].setId(DataTypeHelper.stringToLong(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_ID)));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_TITLE) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_TITLE)){
                                                            teacherCollectInfoArray[i].setTitle(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_TITLE));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_PRICE) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_PRICE)){
                                                            // The price is converted with stringToFloat, while
                                                            // score and totalteache below go through
                                                            // stringToInt.
                                                            teacherCollectInfoArray[i].setPrice(DataTypeHelper.stringToFloat(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_PRICE)));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_THUMBNAIL) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_THUMBNAIL)){
                                                            teacherCollectInfoArray[i].setThumbnail(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_THUMBNAIL));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_INPUTTIME) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_INPUTTIME)){
                                                            teacherCollectInfoArray[i].setInputTime(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_INPUTTIME));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_AREA) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_AREA)){
                                                            teacherCollectInfoArray[i].setArea(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_AREA));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_SORE) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_SORE)){
                                                            teacherCollectInfoArray[i].setScore(DataTypeHelper.stringToInt(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_SORE)));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_TOTALTEACHE) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_TOTALTEACHE)){
                                                            teacherCollectInfoArray[i].setTotalTeache(DataTypeHelper.stringToInt(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_TOTALTEACHE)));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_KEMU) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_KEMU)){
                                                            teacherCollectInfoArray[i].setKemu(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_KEMU));
                                                        }
                                                        if(jsonTeacherInfo.has(STRING_NET_CMDKEY_INFO_GRADE) && !jsonTeacherInfo.isNull(STRING_NET_CMDKEY_INFO_GRADE)){
                                                            teacherCollectInfoArray[i].setGrade(jsonTeacherInfo.getString(STRING_NET_CMDKEY_INFO_GRADE));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // After any JSONException both the list and the message are emptied, but
                    // responseCode keeps its value of 1. The count is then 0 and the method still
                    // returns true.
                    teacherCollectInfoArray=null;
                    info="";
                    e.printStackTrace();
                }
            }
        }
        // Reaching this point means the base parse succeeded. Problems in the JSON part never turn
        // the result into false.
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // The list and message are cleared after the base reset. The constructor sets the same
        // empty state, so a new object and a reset one behave alike.
        teacherCollectInfoArray=null;
        info="";
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        // Codes 0 and 1 map to this command's failure and success texts. Any other code is handed
        // to the base class.
        switch(errorCode){
            case 0:
                errorInfo="获取名师收藏列表失败";
                break;
            case 1:
                errorInfo="获取名师收藏列表成功";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
