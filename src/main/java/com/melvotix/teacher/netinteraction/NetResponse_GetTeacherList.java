/*
 * Parses the reply to a teacher-list request into a message string, a count, the echoed search
 * filters and an array of TeacherInfo entries. setTotalString first clears earlier state through
 * reset and lets the base NetResponse parser read the response code. Only when that code is 1 does
 * it decode the JSON body that trimHeadTail returns. The getters expose the result; those for the
 * teacher array also check responseCode, so they report nothing after a failed request.
 * errorCodeToErrorInfo maps codes 1 and 0 to this command's own messages and leaves every other
 * code to the base class.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.TeacherInfo;
import com.melvotix.teacher.datadefines.TeacherSearchDataInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetTeacherList extends NetResponse {
    /**
     * JSON keys read from the top level of the body. The SEARCHDATA_* keys are read inside the
     * searchdata object and the DATA_* keys inside each element of the data array, so the same
     * text ("price", "kemu", "grade") appears in both sets with different target types.
     */
    private static final String STRING_NET_CMDKEY_INFO="info";
    private static final String STRING_NET_CMDKEY_COUNT="count";
    private static final String STRING_NET_CMDKEY_SEARCHDATA="searchdata";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_KEMU="kemu";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_GRADE="grade";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_SEX="gender";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_PRICE="price";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_CLASSTIME="classtime";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_ORDER="order";
    private static final String STRING_NET_CMDKEY_SEARCHDATA_ORDERBY="by";
    private static final String STRING_NET_CMDKEY_DATA_ID="sid";
    private static final String STRING_NET_CMDKEY_DATA_TITLE="title";
    private static final String STRING_NET_CMDKEY_DATA_PRICE="price";
    private static final String STRING_NET_CMDKEY_DATA_THUMBNAIL="thumb";
    private static final String STRING_NET_CMDKEY_DATA_INPUTTIME="inputtime";
    private static final String STRING_NET_CMDKEY_DATA_AREA="area";
    private static final String STRING_NET_CMDKEY_DATA_SORE="score";
    private static final String STRING_NET_CMDKEY_DATA_TOTALTEACHE="totalteache";
    private static final String STRING_NET_CMDKEY_DATA_KEMU="kemu";
    private static final String STRING_NET_CMDKEY_DATA_GRADE="grade";

    /**
     * Holds the body's info text; it stays empty when the key is absent or null, or when the body
     * fails to parse.
     */
    private String info="";
    /**
     * Value of the body's count key, parsed separately from the data array, so it need not equal
     * getTeacherCount().
     */
    private int count=0;
    /**
     * Null unless the body contains a non-null searchdata object.
     */
    private TeacherSearchDataInfo teacherSearchDataInfo=null;
    /**
     * Null when there is no data array, when that array is empty or when parsing failed; otherwise
     * it holds one entry per array element.
     */
    private TeacherInfo[] teacherInfoArray=null;

    /**
     * Sets the inherited cmdCode to 501 and hasResponseCode to true, so setTotalString hands the
     * raw reply to the base parser before reading any JSON.
     */
    public NetResponse_GetTeacherList() {
        super();
        this.cmdCode=501;
        this.hasResponseCode=true;

        info="";
        count=0;
        teacherSearchDataInfo=null;
        teacherInfoArray=null;
    }

    /**
     * Neither getter checks responseCode; after a non-1 code they return the reset defaults, an
     * empty string and 0.
     */
    public String getInfo() { return info; }
    public int getCount() { return count; }

    public TeacherSearchDataInfo getTeacherSearchDataInfo() { return teacherSearchDataInfo; }
    /**
     * Returns 0 both for a failed response and for a missing or empty data array, so the result
     * alone cannot tell the two apart.
     */
    public int getTeacherCount() {
        if(responseCode!=1||teacherInfoArray==null) return 0;
        return teacherInfoArray.length;
    }
    /**
     * Returns null for a failed response, a negative or too-large index, or a missing array. For
     * example, with 3 entries index 3 gives null, while indexes 0 to 2 give a TeacherInfo.
     */
    public TeacherInfo getTeacherInfo(int index) {
        if(responseCode!=1||index<0||teacherInfoArray==null||index>=teacherInfoArray.length) return null;
        return teacherInfoArray[index];
    }
    /**
     * Returns the internal array itself, so changes made by the caller are seen by later
     * getTeacherInfo calls. It is null when responseCode is not 1 or no teachers were parsed.
     */
    public TeacherInfo[] getTeacherInfoArray() {
        if(responseCode!=1) return null;
        return teacherInfoArray;
    }

    /**
     * Returns false only when the base parser rejects the reply. Every other path, including a
     * JSON error, returns true, so the result says whether the reply was accepted, not whether any
     * data was found.
     */
    @Override
    public boolean setTotalString(String totalString) {
        // The cleaned string is computed before reset() and is then used both by the base parser
        // and by trimHeadTail.
        String dataTotalString=NetResponse.trimXml(totalString).trim();

        // Clears values left by an earlier call, so fields missing from this reply fall back to
        // defaults instead of keeping old data.
        reset();

        if(hasResponseCode) {
            if(super.setTotalString(dataTotalString)==false) return false;
            // A non-1 code is a handled answer, so the method returns true without reading the
            // body, and every data field keeps its default.
            if(responseCode!=1) return true;
        }
        else {
            // Only taken when hasResponseCode is false; the body is then treated as successful
            // without any code check.
            responseCode=1;
        }

        teacherSearchDataInfo=null;
        teacherInfoArray=null;

        String json=NetResponse.trimHeadTail(dataTotalString);
        // A missing or blank body is not an error: responseCode stays 1 and the getters report no
        // teachers.
        if(json==null) return true;
        json=json.trim();
        if(json.equals("")) return true;

        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject!=null){
                if(jsonObject.has(STRING_NET_CMDKEY_INFO)&&jsonObject.isNull(STRING_NET_CMDKEY_INFO)==false) {
                    info=jsonObject.getString(STRING_NET_CMDKEY_INFO);
                }

                if(jsonObject.has(STRING_NET_CMDKEY_COUNT)&&jsonObject.isNull(STRING_NET_CMDKEY_COUNT)==false) {
                    // count arrives as a string and is converted with DataTypeHelper.stringToInt.
                    count=DataTypeHelper.stringToInt(jsonObject.getString(STRING_NET_CMDKEY_COUNT));
                }

                if(jsonObject.has(STRING_NET_CMDKEY_SEARCHDATA)&&jsonObject.isNull(STRING_NET_CMDKEY_SEARCHDATA)==false) {
                    JSONObject jsonObjectSearchData=jsonObject.getJSONObject(STRING_NET_CMDKEY_SEARCHDATA);
                    if(jsonObjectSearchData!=null) {
                        // The object is created as soon as searchdata is present, so keys missing
                        // inside it leave the TeacherSearchDataInfo defaults in place.
                        teacherSearchDataInfo=new TeacherSearchDataInfo();

                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_KEMU)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_KEMU)==false) {
                            // The subject and grade filters are stored as ints here, while the
                            // per-teacher kemu and grade further down are kept as strings.
                            teacherSearchDataInfo.setKemu(DataTypeHelper.stringToInt(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_KEMU)));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_GRADE)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_GRADE)==false) {
                            teacherSearchDataInfo.setGrade(DataTypeHelper.stringToInt(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_GRADE)));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_SEX)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_SEX)==false) {
                            teacherSearchDataInfo.setSex(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_SEX));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_PRICE)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_PRICE)==false) {
                            teacherSearchDataInfo.setPrice(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_PRICE));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_CLASSTIME)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_CLASSTIME)==false) {
                            teacherSearchDataInfo.setClassTime(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_CLASSTIME));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_ORDER)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_ORDER)==false) {
                            teacherSearchDataInfo.setOrder(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_ORDER));
                        }
                        if(jsonObjectSearchData.has(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY)&&jsonObjectSearchData.isNull(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY)==false) {
                            teacherSearchDataInfo.setOrderBy(jsonObjectSearchData.getString(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY));
                        }
                    }
                }

                if(jsonObject.has("data")&&jsonObject.isNull("data")==false) {
                    JSONArray jsonObjectDataArray=jsonObject.getJSONArray("data");
                    if(jsonObjectDataArray!=null) {
                        int arrayLength=jsonObjectDataArray.length();
                        // An empty data array leaves teacherInfoArray null rather than creating a
                        // zero-length array.
                        if(arrayLength>0) {
                            // Each slot gets a new TeacherInfo even when its JSON element is null,
                            // so the array length matches the data length. For data [{"sid":"7"},
                            // null] the result has two entries, and the second holds only default
                            // values.
                            teacherInfoArray=new TeacherInfo[arrayLength];
                            for(int i=0;i<arrayLength;i++) {
                                teacherInfoArray[i]=new TeacherInfo();
                                if (jsonObjectDataArray.isNull(i) == false) {
                                    JSONObject jsonObjectDataInfo = jsonObjectDataArray.getJSONObject(i);
                                    if (jsonObjectDataInfo != null) {
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_ID) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_ID) == false) {
                                            // sid is read as a string and turned into a long,
                                            // price into a float, and score and totalteache into
                                            // ints; title, thumb, inputtime, area, kemu and grade
                                            // are kept as text.
                                            teacherInfoArray[i].setId(DataTypeHelper.stringToLong(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_ID)));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_TITLE) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_TITLE) == false) {
                                            teacherInfoArray[i].setTitle(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_TITLE));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_PRICE) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_PRICE) == false) {
                                            teacherInfoArray[i].setPrice(DataTypeHelper.stringToFloat(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_PRICE)));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_THUMBNAIL) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL) == false) {
                                            teacherInfoArray[i].setThumbnail(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_INPUTTIME) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME) == false) {
                                            teacherInfoArray[i].setInputTime(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_AREA) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_AREA) == false) {
                                            teacherInfoArray[i].setArea(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_AREA));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_SORE) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_SORE) == false) {
                                            teacherInfoArray[i].setScore(DataTypeHelper.stringToInt(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_SORE)));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_TOTALTEACHE) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_TOTALTEACHE) == false) {
                                            teacherInfoArray[i].setTotalTeache(DataTypeHelper.stringToInt(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_TOTALTEACHE)));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_KEMU) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_KEMU) == false) {
                                            teacherInfoArray[i].setKemu(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_KEMU));
                                        }
                                        if (jsonObjectDataInfo.has(STRING_NET_CMDKEY_DATA_GRADE) && jsonObjectDataInfo.isNull(STRING_NET_CMDKEY_DATA_GRADE) == false) {
                                            teacherInfoArray[i].setGrade(jsonObjectDataInfo.getString(STRING_NET_CMDKEY_DATA_GRADE));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSONException discards everything parsed so far, including entries built before
            // the failing element. responseCode is left as it was and the method still returns
            // true.
            info="";
            count=0;
            teacherSearchDataInfo=null;
            teacherInfoArray=null;
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Calls super.reset() first so the base class clears its own state, then restores this class's
     * fields to the constructor defaults.
     */
    @Override
    public void reset() {
        super.reset();

        info="";
        count=0;
        teacherSearchDataInfo=null;
        teacherInfoArray=null;
    }

    /**
     * Code 1 yields the teacher-list success message and 0 the failure message; any other code is
     * passed to the base class mapping.
     */
    @Override
    public String errorCodeToErrorInfo(int errorCode) {
        String errorInfo="";

        switch (errorCode) {
            case 1:
                errorInfo="获取老师列表成功";
                break;
            case 0:
                errorInfo="获取老师列表失败";
                break;
            default:
                errorInfo=super.errorCodeToErrorInfo(errorCode);
                break;
        }

        return errorInfo;
    }
}
