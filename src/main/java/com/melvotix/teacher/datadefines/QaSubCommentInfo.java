/*
 * Holds one reply under a comment: an id, author, content and date string. The constructor and
 * setters replace null with empty and trim each string. setDate also rewrites a numeric seconds
 * value as a yyyy-MM-dd day, while the constructor stores the date only trimmed.
 */
package com.melvotix.teacher.datadefines;

import java.util.Date;

public class QaSubCommentInfo {
    
    
    
    //////////////////////////////////////////
    //Properties
    private long subCommentId = 0;
    private String author = "";
    private String content = "";
    private String date = "";
    
    
    
    //////////////////////////////////////////
    //Constructor
    public QaSubCommentInfo() {
        subCommentId = 0;
        author = "";
        content = "";
        date = "";
    }
    
    /**
     * The id is not checked here; QaCommentInfo.addSubComment calls this only for ids above zero.
     */
    public QaSubCommentInfo(long initSubCommentId, String initAuthor, String initContent, String initDate) {
        subCommentId = initSubCommentId;
        author = initAuthor;
        content = initContent;
        date = initDate;
        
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
    }
    
    
    
    //////////////////////////////////////////
    //Methods

    //set SubCommentId
    public void setSubCommentId(long newSubCommentId) {
        subCommentId = newSubCommentId;
    }
    
    //get SubCommentId
    public long getSubCommentId() {
        // QaCommentInfo.addSubComment refuses a reply for which this returns zero or less, so a
        // reply built with the default constructor needs an id before it can be added.
        return subCommentId;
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
    
    
    //adjust Date
    private void adjustDate() {
        if (!date.equals("")) {
            // The parsed number is multiplied by 1000 because Date expects milliseconds; an empty
            // date skips conversion and stays empty.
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
    
    
    //reset
    public void reset() {
        // Restores the same values the default constructor sets.
        subCommentId = 0;
        author = "";
        content = "";
        date = "";
    }
    
    
}
