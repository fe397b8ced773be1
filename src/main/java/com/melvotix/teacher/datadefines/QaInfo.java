/*
 * Holds one question with its asker, title, a count, input time, thumbnail, kemu and grade
 * strings, its comments as QaCommentInfo objects and a list of picture strings. Every string
 * setter replaces null with empty and trims; setInputTime then rewrites a seconds value as a
 * yyyy-MM-dd day, and setKemu and setGrade drop one trailing slash or backslash. hasAdopt and
 * getAdoptComment scan the comments for the adopted one. Pictures can be handled as a list or as
 * one pipe-separated string through setPics and getPics.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;
import java.util.Date;

public class QaInfo {
    
    
    
    //////////////////////////////////////////
    //Properties
    private long id = 0;
    private String userName = "";
    private String title = "";
    private int count = 0;
    private String inputTime = "";
    private String thumbnail = "";
    private String kemu = "";
    private String grade = "";
    /**
     * The constructor, setCommentArray and reset each leave this as a list, which addComment
     * relies on when it calls add directly.
     */
    private ArrayList<QaCommentInfo> commentArray = null;
    /**
     * Entries added through setPics or addPic are trimmed and non-empty; a list given to
     * setPicArray is kept as is.
     */
    private ArrayList<String> picArray = null;
    
    
    
    //////////////////////////////////////////
    //Constructor
    public QaInfo() {
        id = 0;
        userName = "";
        title = "";
        count = 0;
        inputTime = "";
        thumbnail = "";
        kemu = "";
        grade = "";
        commentArray = new ArrayList<QaCommentInfo>();
        picArray = new ArrayList<String>();
    }
    
    
    
    //////////////////////////////////////////
    //Methods
    
    //set id
    public void setId(long newId) {
        id = newId;
    }
    
    //get id
    public long getId() {
        return id;
    }
    
    
    //set User Name
    public void setUserName(String newUserName) {
        userName = newUserName;
        if (userName == null) {
            userName = "";
        }
        userName = userName.trim();
    }
    
    //get User Name
    public String getUserName() {
        return userName;
    }
    
    
    //set Title
    public void setTitle(String newTitle) {
        title = newTitle;
        if (title == null) {
            title = "";
        }
        title = title.trim();
    }
    
    //get Title
    public String getTitle() {
        return title;
    }
    
    
    //set Count
    public void setCount(int newCount) {
        count = newCount;
    }
    
    //get Count
    public int getCount() {
        return count;
    }
    
    
    //set Input Time
    public void setInputTime(String newInputTime) {
        inputTime = newInputTime;
        if (inputTime == null) {
            inputTime = "";
        }
        inputTime = inputTime.trim();
        
        // Runs after trimming, so an all-blank value ends up empty and is not converted.
        adjustInputTime();
    }
    
    //get Input Time
    public String getInputTime() {
        return inputTime;
    }
    
    
    //set Thumbnail
    public void setThumbnail(String newThumbnail) {
        thumbnail = newThumbnail;
        if (thumbnail == null) {
            thumbnail = "";
        }
        thumbnail = thumbnail.trim();
    }
    
    //get Thumbnail
    public String getThumbnail() {
        return thumbnail;
    }
    
    
    //set Kemu
    public void setKemu(String newKemu) {
        kemu = newKemu;
        if (kemu == null) {
            kemu = "";
        }
        kemu = kemu.trim();
        
        adjustKemu();
    }
    
    //get Kemu
    public String getKemu() {
        return kemu;
    }
    
    
    //set Grade
    public void setGrade(String newGrade) {
        grade = newGrade;
        if (grade == null) {
            grade = "";
        }
        grade = grade.trim();
        
        adjustGrade();
    }
    
    //get Grade
    public String getGrade() {
        return grade;
    }
    
    
    //adjust Kemu
    private void adjustKemu() {
        // At most one trailing separator is removed, then the rest is trimmed again. For example,
        // "math / " is trimmed to "math /", loses the slash and becomes "math"; "a//" becomes
        // "a/"; a lone "/" becomes empty. Separators at the start or in the middle stay.
        int length = kemu.length();
        if (length > 0) {
            if (length == 1) {
                if ((kemu.charAt(0) == '/') || (kemu.charAt(0) == '\\')) {
                    kemu = "";
                }
            } else {
                if ((kemu.charAt(length - 1) == '/') || (kemu.charAt(length - 1) == '\\')) {
                    kemu = kemu.substring(0, length - 1);
                    kemu = kemu.trim();
                }
            }
        }
    }
    
    
    //adjust Grade
    private void adjustGrade() {
        // Same rule as adjustKemu, applied to grade.
        int length = grade.length();
        if (length > 0) {
            if (length == 1) {
                if ((grade.charAt(0) == '/') || (grade.charAt(0) == '\\')) {
                    grade = "";
                }
            } else {
                if ((grade.charAt(length - 1) == '/') || (grade.charAt(length - 1) == '\\')) {
                    grade = grade.substring(0, length - 1);
                    grade = grade.trim();
                }
            }
        }
    }
    
    
    //adjust InputTime
    private void adjustInputTime() {
        if (!inputTime.equals("")) {
            // The value is taken as seconds since the epoch and scaled by 1000 for Date, which
            // counts milliseconds. The formatted day replaces the numeric text, so getInputTime
            // returns yyyy-MM-dd form.
            Date date = new Date(telderex.datatypehelper.DataTypeHelper.stringToLong(inputTime) * 1000);
            
            if (date == null) {
                inputTime = "";
            } else {
                inputTime = telderex.datatypehelper.DataTypeHelper.datetimeToString(date, "yyyy-MM-dd");
                if (inputTime == null) {
                    inputTime = "";
                }
            }
        }
    }
    
    
    //has Adopt
    public boolean hasAdopt() {
        // Returns true on the first comment whose adopt flag is set and skips null entries; a null
        // or empty list gives false.
        if (commentArray != null) {
            int length = commentArray.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    QaCommentInfo commentInfo = (QaCommentInfo) commentArray.get(i);
                    if (commentInfo != null) {
                        if (commentInfo.isAdopt()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    //get Adopt Comment
    public QaCommentInfo getAdoptComment() {
        // Returns the earliest adopted comment in list order and skips nulls; if several are
        // flagged, only the first is ever returned, and null means none is adopted.
        if (commentArray == null) {
            return null;
        } else {
            int length = commentArray.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    QaCommentInfo commentInfo = (QaCommentInfo) commentArray.get(i);
                    if (commentInfo != null) {
                        if (commentInfo.isAdopt()) {
                            return commentInfo;
                        }
                    }
                }
            }
            return null;
        }
    }
    
    
    //set CommentArray
    public void setCommentArray(ArrayList<QaCommentInfo> newCommentArray) {
        commentArray = newCommentArray;
        if (commentArray == null) {
            commentArray = new ArrayList<QaCommentInfo>();
        }
    }
    
    //get CommentArray
    public ArrayList<QaCommentInfo> getCommentArray() {
        return commentArray;
    }
    
    //add item to CommentArray
    public boolean addComment(QaCommentInfo comemntInfo) {
        // Null, or an id of zero or less, is refused with false; accepted comments are appended
        // with no check for duplicate ids.
        if ((comemntInfo != null) && (comemntInfo.getCommentId() > 0)) {
            return commentArray.add(comemntInfo);
        } else {
            return false;
        }
    }
    
    
    //set PicArray
    public void setPicArray(ArrayList<String> newPicArray) {
        picArray = newPicArray;
        if (picArray == null) {
            picArray = new ArrayList<String>();
        }
    }
    
    //get PicArray
    public ArrayList<String> getPicArray() {
        return picArray;
    }
    
    //set Pics
    public void setPics(String pics) {
        // Always starts from an empty list, so setPics replaces the pictures rather than adding to
        // them; the in-place clear also empties any list handed out earlier by getPicArray.
        if (picArray != null) {
            picArray.clear();
        } else {
            picArray = new ArrayList<String>();
        }
        
        if (pics == null) {
            pics = "";
        }
        pics = pics.trim();
        
        // Splits on a literal pipe; split drops trailing empty pieces and the loop drops blank
        // ones. For example, " a| |b||" gives [a, b], and an empty string gives an empty list.
        String strArray[] = pics.split("\\|");
        if (strArray == null) {
            return;
        }
        if (strArray.length <= 0) {
            return;
        }
        
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i] != null) {
                strArray[i] = strArray[i].trim();
                if (!strArray[i].equals("")) {
                    picArray.add(strArray[i]);
                }
            }
        }
    }
    
    //add pic
    public boolean addPic(String pic) {
        if (pic == null) {
            pic = "";
        }
        // A null or blank picture is refused with false; a null list is created before adding.
        pic = pic.trim();
        if (pic.equals("")) {
            return false;
        }
        
        if (picArray == null) {
            picArray = new ArrayList<String>();
        }
        return picArray.add(pic);
    }
    
    //get Pcis
    public String getPics() {
        // Joins the non-null entries in list order with "|", and gives "" for a null or empty
        // list; [a, b] becomes "a|b", which setPics turns back into [a, b].
        String strPics = "";
        
        if (picArray == null) {
            return strPics;
        }
        int length = picArray.size();
        if (length <= 0) {
            return strPics;
        }
        
        for (int index = 0; index < length; index++) {
            if (picArray.get(index) != null) {
                if (!strPics.equals("")) {
                    strPics += ("|");
                }
                strPics += (picArray.get(index));
            }
        }
        
        return strPics;
    }
    
    
    //reset
    public void reset() {
        id = 0;
        userName = "";
        title = "";
        count = 0;
        inputTime = "";
        thumbnail = "";
        kemu = "";
        grade = "";
        // The comment list is replaced with a new one rather than cleared, so a list held by a
        // caller keeps its comments; the picture list below is cleared in place instead.
        commentArray = new ArrayList<QaCommentInfo>();
        if (picArray != null) {
            picArray.clear();
        } else {
            picArray = new ArrayList<String>();
        }
    }
    
    
}
