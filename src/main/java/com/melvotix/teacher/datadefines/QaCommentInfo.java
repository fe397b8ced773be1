/*
 * Holds one comment with its author, content, date string, an adopt flag and a list of
 * QaSubCommentInfo replies. Each string it accepts has null replaced by empty and is then trimmed;
 * setDate goes on to rewrite a numeric seconds value as a yyyy-MM-dd day, while the full
 * constructor stores the date only trimmed. The reply list is held by reference, so a list passed
 * in or read out is the same object this comment uses, and reset empties it.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;
import java.util.Date;

public class QaCommentInfo {
    
    
    
    //////////////////////////////////////////
    //Properties
    private long commentId = 0;
    private String author = "";
    private String content = "";
    private String date = "";
    /**
     * QaInfo.hasAdopt and getAdoptComment stop at the first comment in their list whose flag is
     * set.
     */
    private boolean adopt = false;
    /**
     * Both constructors and setSubCommentArray replace null with a new list, so the add methods
     * can call add without a null check.
     */
    private ArrayList<QaSubCommentInfo> subCommentArray = null;
    
    
    
    //////////////////////////////////////////
    //Constructor
    public QaCommentInfo() {
        commentId = 0;
        author = "";
        content = "";
        date = "";
        adopt = false;
        subCommentArray = new ArrayList<QaSubCommentInfo>();
    }
    
    /**
     * A null list becomes a new empty one; a non-null list is stored as the same object, not
     * copied.
     */
    public QaCommentInfo(long initCommentId, String initAuthor, String initContent, String initDate, boolean initAdopt, ArrayList<QaSubCommentInfo> initSubCommentArray) {
        commentId = initCommentId;
        author = initAuthor;
        content = initContent;
        date = initDate;
        adopt = initAdopt;
        
        if (author == null) {
            author = "";
        }
        author = author.trim();
        
        if (content == null) {
            content = "";
        }
        content = content.trim();
        
        if (date == null) {
            date = "";
        }
        date = date.trim();
        
        subCommentArray = initSubCommentArray;
        if (subCommentArray == null) {
            subCommentArray = new ArrayList<QaSubCommentInfo>();
        }
    }
    
    
    
    //////////////////////////////////////////
    //Methods
    
    //set commentId
    public void setCommentId(long newCommentId) {
        commentId = newCommentId;
    }
    
    //get commentId
    public long getCommentId() {
        return commentId;
    }
    
    
    //set Author
    public void setAuthor(String newAuthor) {
        author = newAuthor;
        if (author == null) {
            author = "";
        }
        author = author.trim();
    }
    
    //get Author
    public String getAuthor() {
        return author;
    }
    
    
    //set Content
    public void setContent(String newContent) {
        content = newContent;
        if (content == null) {
            content = "";
        }
        content = content.trim();
    }
    
    //get Content
    public String getContent() {
        return content;
    }
    
    
    //set Date
    public void setDate(String newDate) {
        date = newDate;
        if (date == null) {
            date = "";
        }
        date = date.trim();
        
        //adjust
        adjustDate();
    }
    
    //get Date
    public String getDate() {
        return date;
    }
    
    
    //set Adopt
    public void setAdopt(boolean newAdopt) {
        adopt = newAdopt;
    }
    
    //get Adopt
    public boolean isAdopt() {
        return adopt;
    }
    
    
    //adjust Date
    private void adjustDate() {
        if (!date.equals("")) {
            // The text is taken as seconds and multiplied by 1000 because Date counts
            // milliseconds; if stringToLong reads "1500000000" as that number, Date receives
            // 1500000000000 ms, and the day is written back in yyyy-MM-dd form. An empty date
            // skips this and stays empty.
            Date dtDate = new Date(telderex.datatypehelper.DataTypeHelper.stringToLong(date) * 1000);
            if (dtDate == null) {
                date = "";
            } else {
                date = telderex.datatypehelper.DataTypeHelper.datetimeToString(dtDate, "yyyy-MM-dd");
                if (date == null) {
                    date = "";
                }
            }
        }
    }
    
    
    //set SubCommentArray
    public void setSubCommentArray(ArrayList<QaSubCommentInfo> newSubCommentArray) {
        subCommentArray = newSubCommentArray;
        if (subCommentArray == null) {
            subCommentArray = new ArrayList<QaSubCommentInfo>();
        }
    }
    
    //get SubCommentArray
    public ArrayList<QaSubCommentInfo> getSubCommentArray() {
        return subCommentArray;
    }
    
    //add item to SubCommentArray
    public boolean addSubComment(QaSubCommentInfo subComemntInfo) {
        // Null, and any id of zero or less, gives false and leaves the list untouched; otherwise
        // the result of ArrayList.add, which is true, is returned.
        if ((subComemntInfo != null) && (subComemntInfo.getSubCommentId() > 0)) {
            return subCommentArray.add(subComemntInfo);
        } else {
            return false;
        }
    }
    
    //add item to SubCommentArray
    public boolean addSubComment(long subCommentId, String subAuthor, String subContent, String subDate) {
        // Same id rule as the other overload; the new reply's strings are trimmed by its
        // constructor, but its date is not converted.
        if (subCommentId <= 0) {
            return false;
        }
        
        QaSubCommentInfo subComemntInfo = new QaSubCommentInfo(subCommentId, subAuthor, subContent, subDate);
        return subCommentArray.add(subComemntInfo);
    }
    
    
    //reset
    public void reset() {
        commentId = 0;
        author = "";
        content = "";
        date = "";
        adopt = false;
        // Cleared in place, so any outside reference to this list sees it emptied too.
        if (subCommentArray != null) {
            subCommentArray.clear();
        } else {
            subCommentArray = new ArrayList<QaSubCommentInfo>();
        }
    }
    
    
}
