/*
 * Parses the server reply to command 207 into an info message and an array of VideoCollectInfo
 * entries. Each "data" element carries a collect id and a nested "info" object with the video's
 * id, title, price and thumbnail. setTotalString lets the NetResponse base class read the response
 * code first, and it parses JSON only when that code is 1. getVideoCollectPairsInfoArray then
 * groups the parsed entries two per row. All getters depend on the responseCode and
 * videoCollectInfoArray fields that setTotalString fills in.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.VideoCollectInfo;
import com.melvotix.teacher.datadefines.VideoCollectPairsInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetMyVideoCollectList extends NetResponse {
    private static final String STRING_NET_CMDKEY_INFO="info";

    /**
     * Per-element collect-id key, spelled as the server sends it. Changing the spelling would
     * leave every collect id at its default.
     */
    private static final String STRING_NET_CMDKEY_COLLECTID="clllectid";
    /**
     * Has the same text as the top-level message key, but here its value is read as a nested
     * object.
     */
    private static final String STRING_NET_CMDKEY_COLLECTINFO="info";

    private static final String STRING_NET_CMDKEY_INFO_ID="sid";
    private static final String STRING_NET_CMDKEY_INFO_TITLE="title";
    private static final String STRING_NET_CMDKEY_INFO_PRICE="price";
    private static final String STRING_NET_CMDKEY_INFO_THUMBNAIL="thumb";

    private String info="";
    /**
     * Holds one entry per "data" element, or null when there was no data, the list was empty or
     * parsing failed.
     */
    private VideoCollectInfo[] videoCollectInfoArray=null;

    public NetResponse_GetMyVideoCollectList(){
        super();
        // Command code for this reply. hasResponseCode routes response-code parsing through the
        // base class.
        cmdCode=207;
        hasResponseCode=true;
        info="";
        videoCollectInfoArray=null;
    }

    public String getInfo(){
        return info;
    }

    public int getVideoCollectCount(){
        if(responseCode != 1) return 0;
        return (videoCollectInfoArray==null)?0:videoCollectInfoArray.length;
    }

    public VideoCollectInfo getVideoCollectInfo(int index){
        if(responseCode != 1) return null;
        // An index outside 0 to length-1 returns null instead of throwing.
        if(index<0 || videoCollectInfoArray==null || index>=videoCollectInfoArray.length) return null;
        return videoCollectInfoArray[index];
    }

    public VideoCollectInfo[] getVideoCollectInfoArray(){
        // Returns the field itself, so a caller that edits the array also changes what the pairs
        // method groups.
        return (responseCode != 1)?null:videoCollectInfoArray;
    }

    public VideoCollectPairsInfo[] getVideoCollectPairsInfoArray(){
        if(responseCode != 1) return null;
        // A null or empty list gives null here, not an empty array.
        if(videoCollectInfoArray==null || videoCollectInfoArray.length<=0) return null;

        VideoCollectPairsInfo[] videoCollectPairsInfoArray = null;
        // Adding 1 before dividing rounds up. For example, 5 entries give (5+1)/2 = 3 pairs and 4
        // entries give 2.
        int pairsCount=(videoCollectInfoArray.length + 1)/2;

        videoCollectPairsInfoArray=new VideoCollectPairsInfo[pairsCount];

        // Every pair object is created first, so the last pair exists even when it gets only a
        // left item.
        for(int i=0;i<pairsCount;i++){
            videoCollectPairsInfoArray[i]=new VideoCollectPairsInfo();
        }
        for(int i=0;i<videoCollectInfoArray.length;i++){
            // Entry i goes into pair i/2. Even indices fill the left slot and odd indices the
            // right. With 5 entries, indices 0, 2 and 4 go left in pairs 0, 1 and 2, and 1 and 3
            // go right in pairs 0 and 1. The right slot of pair 2 is never set.
            if(i%2==0){ //奇数的放左
                videoCollectPairsInfoArray[i/2].setLeft(videoCollectInfoArray[i]);
            }
            else{ //偶数的放右
                videoCollectPairsInfoArray[i/2].setRight(videoCollectInfoArray[i]);
            }
        }


        // A new array is built on each call. The entries inside it are the same objects held in
        // the list.
        return videoCollectPairsInfoArray;
    }

    @Override
    public boolean setTotalString(String totalString) {
        boolean b;
        //先做一些处理，如删除头尾多余数据；
        totalString=trimXml(totalString).trim();
        // Clears base-class and local state, so a failed or partial parse never leaves entries
        // from an earlier reply.
        reset();
        //判断有无返回码，如果有，那么提透到父类处理
        if(hasResponseCode){
            b=super.setTotalString(totalString);
            if(!b) return false;
            //如果父类返回的responseCode不是成功，则返回成功
            if(responseCode != 1) return true;
        }
        else{
            // Without a response code the reply is treated as success.
            responseCode=1;
        }

        videoCollectInfoArray=null;
        // The base-class helper extracts the JSON text. A null or blank result leaves the list
        // null and still returns true.
        String totalJsonString=trimHeadTail(totalString); //获取json字符串

        if(totalJsonString != null){
            totalJsonString=totalJsonString.trim(); //去掉首尾空格
            if(!totalJsonString.equals("")){
                try {
                    JSONObject jsonTotal=new JSONObject(totalJsonString);
                    JSONArray jsonArray;
                    JSONObject jsonCollectInfo;
                    JSONObject jsonVideoInfo;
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
                                    // Sized to the JSON array, so entry indices match positions in
                                    // the reply.
                                    videoCollectInfoArray=new VideoCollectInfo[jsonArrayLength];

                                    for(int i=0;i<jsonArrayLength;i++){
                                        // Created before the null check, so a null element keeps a
                                        // default entry and later indices stay aligned.
                                        videoCollectInfoArray[i]=new VideoCollectInfo();
                                        if(!jsonArray.isNull(i)){
                                            jsonCollectInfo=jsonArray.getJSONObject(i);
                                            if(jsonCollectInfo != null ){
                                                if(jsonCollectInfo.has(STRING_NET_CMDKEY_COLLECTID) && !jsonCollectInfo.isNull(STRING_NET_CMDKEY_COLLECTID)){
                                                    videoCollectInfoArray[i].setCollectId(DataTypeHelper.stringToLong(jsonCollectInfo.getString(STRING_NET_CMDKEY_COLLECTID)));
                                                }
                                                if(jsonCollectInfo.has(STRING_NET_CMDKEY_COLLECTINFO) && !jsonCollectInfo.isNull(STRING_NET_CMDKEY_COLLECTINFO)){
                                                    // getJSONObject throws if this value is not an
                                                    // object, and the catch block then drops the whole
                                                    // list.
                                                    jsonVideoInfo=jsonCollectInfo.getJSONObject(STRING_NET_CMDKEY_COLLECTINFO);
                                                    if(jsonVideoInfo != null){
                                                        if(jsonVideoInfo.has(STRING_NET_CMDKEY_INFO_ID) && !jsonVideoInfo.isNull(STRING_NET_CMDKEY_INFO_ID)){
                                                            videoCollectInfoArray[i].setId(DataTypeHelper.stringToLong(jsonVideoInfo.getString(STRING_NET_CMDKEY_INFO_ID)));
                                                        }
                                                        if(jsonVideoInfo.has(STRING_NET_CMDKEY_INFO_TITLE) && !jsonVideoInfo.isNull(STRING_NET_CMDKEY_INFO_TITLE)){
                                                            videoCollectInfoArray[i].setTitle(jsonVideoInfo.getString(STRING_NET_CMDKEY_INFO_TITLE));
                                                        }
                                                        if(jsonVideoInfo.has(STRING_NET_CMDKEY_INFO_PRICE) && !jsonVideoInfo.isNull(STRING_NET_CMDKEY_INFO_PRICE)){
                                                            // The price is read as a string and converted to
                                                            // float. The id is converted to long.
                                                            videoCollectInfoArray[i].setPrice(DataTypeHelper.stringToFloat(jsonVideoInfo.getString(STRING_NET_CMDKEY_INFO_PRICE)));
                                                        }
                                                        if(jsonVideoInfo.has(STRING_NET_CMDKEY_INFO_THUMBNAIL) && !jsonVideoInfo.isNull(STRING_NET_CMDKEY_INFO_THUMBNAIL)){
                                                            videoCollectInfoArray[i].setThumbnail(jsonVideoInfo.getString(STRING_NET_CMDKEY_INFO_THUMBNAIL));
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
                    // On a JSONException the list and message are cleared, responseCode stays 1
                    // and the method still returns true. The count is then 0.
                    videoCollectInfoArray=null;
                    info="";
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        videoCollectInfoArray=null;
        info="";
    }

    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        // Codes 0 and 1 have this command's own failure and success texts. Other codes fall back
        // to the base class.
        switch(errorCode){
            case 0:
                errorInfo="获取视频收藏列表失败";
                break;
            case 1:
                errorInfo="获取视频收藏列表成功";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }

}
