/*
 * Defines integer codes for sort direction, video-list and teacher-list ordering and collect
 * types, each paired with a name and a display label, plus static methods that convert between
 * them. Name-to-code methods treat null as empty, trim the input and compare ignoring case;
 * code-to-name and code-to-label methods switch on the code. Unmatched sort and order input falls
 * back to the descending or id default, never to a none value, while unmatched collect-type input
 * maps to the unknown code and to empty strings.
 */
package com.melvotix.teacher.datadefines;

public class StaticDataDefines {
    
    
    
    //////////////////////////////////////////
    //Constants
    
    
    //0: null; 1: asc; 2: desc
    public static final int ORDERBY_NONE = 0;
    public static final int ORDERBY_ASC = 1;
    public static final int ORDERBY_DESC = 2;
    /**
     * Equal to ORDERBY_DESC, so code 2 is both explicit descending and the fallback for
     * unrecognized input.
     */
    public static final int ORDERBY_DEFAULT = 2;
    public static final String NAME_ORDERBY_ASC = "ASC";
    public static final String NAME_ORDERBY_DESC = "DESC";
    public static final String NAME_ORDERBY_DEFAULT = "DESC";
    public static final String SHOWNAME_ORDERBY_ASC = "升序";
    public static final String SHOWNAME_ORDERBY_DESC = "降序";
    public static final String SHOWNAME_ORDERBY_DEFAULT = SHOWNAME_ORDERBY_DESC;
    
    //VideoList OrderBy
    public static final String VIDEOLIST_SELECT_KEMU = "kemu";
    public static final String VIDEOLIST_SELECT_GRADE = "grade";
    /**
     * No converter returns this code, and passing it to the converters below gives the id default.
     */
    public static final int VIDEOLIST_ORDER_NONE = 0;
    public static final int VIDEOLIST_ORDER_VIEWS = 1;
    public static final int VIDEOLIST_ORDER_ID = 2;
    public static final int VIDEOLIST_ORDER_DEFAULT = VIDEOLIST_ORDER_ID;
    public static final String NAME_VIDEOLIST_ORDER_VIEWS = "views";
    public static final String NAME_VIDEOLIST_ORDER_ID = "id";
    public static final String NAME_VIDEOLIST_ORDER_DEFAULT = NAME_VIDEOLIST_ORDER_ID;
    public static final String SHOWNAME_VIDEOLIST_ORDER_VIEWS = "人气";
    public static final String SHOWNAME_VIDEOLIST_ORDER_ID = "发布时间";
    public static final String SHOWNAME_VIDEOLIST_ORDER_DEFAULT = SHOWNAME_VIDEOLIST_ORDER_ID;
    
    //TeacherList OrderBy
    public static final int TEACHERLIST_ORDER_NONE = 0;
    public static final int TEACHERLIST_ORDER_VIEWS = 1;
    public static final int TEACHERLIST_ORDER_ID = 2;
    public static final int TEACHERLIST_ORDER_DEFAULT = TEACHERLIST_ORDER_ID;
    public static final String NAME_TEACHERLIST_ORDER_VIEWS = "views";
    public static final String NAME_TEACHERLIST_ORDER_ID = "id";
    public static final String NAME_TEACHERLIST_ORDER_DEFAULT = NAME_TEACHERLIST_ORDER_ID;
    public static final String SHOWNAME_TEACHERLIST_ORDER_VIEWS = "人气";
    public static final String SHOWNAME_TEACHERLIST_ORDER_ID = "发布时间";
    public static final String SHOWNAME_TEACHERLIST_ORDER_DEFAULT = SHOWNAME_TEACHERLIST_ORDER_ID;
    
    //Collect Type
    public static final int COLLECTTYPE_UNKNOWN = 0;
    public static final int COLLECTTYPE_TEACHER = 1;
    public static final int COLLECTTYPE_VIDEO = 2;
    public static final int COLLECTTYPE_QA = 3;
    public static final int COLLECTTYPE_DEFAULT = COLLECTTYPE_UNKNOWN;
    /**
     * NONE and DEFAULT are aliases of UNKNOWN, so all three are the same value, 0.
     */
    public static final int COLLECTTYPE_NONE = COLLECTTYPE_UNKNOWN;
    public static final String NAME_COLLECTTYPE_UNKNOWN = "";
    public static final String NAME_COLLECTTYPE_TEACHER = "teacher";
    public static final String NAME_COLLECTTYPE_VIDEO = "video";
    public static final String NAME_COLLECTTYPE_QA = "qa";
    public static final String SHOWNAME_COLLECTTYPE_UNKNOWN = "";
    public static final String SHOWNAME_COLLECTTYPE_TEACHER = "名师";
    public static final String SHOWNAME_COLLECTTYPE_VIDEO = "视频";
    public static final String SHOWNAME_COLLECTTYPE_QA = "问答";
    
    
    
    //////////////////////////////////////////
    //Methods
    
    //name to videoListOrder
    public static int nameToVideoListOrder(String videoListOrderName) {
        // For example, " Views " is trimmed, matches "views" ignoring case and returns
        // VIDEOLIST_ORDER_VIEWS (1); "date" matches nothing and returns the default,
        // VIDEOLIST_ORDER_ID (2).
        if (videoListOrderName == null) {
            videoListOrderName = "";
        }
        videoListOrderName = videoListOrderName.trim();
        if (videoListOrderName.equalsIgnoreCase(NAME_VIDEOLIST_ORDER_VIEWS)) {
            return VIDEOLIST_ORDER_VIEWS;
        } else if (videoListOrderName.equalsIgnoreCase(NAME_VIDEOLIST_ORDER_ID)) {
            return VIDEOLIST_ORDER_ID;
        } else {
            return VIDEOLIST_ORDER_DEFAULT;
        }
    }
    
    //videoListOrder to name
    public static String videoListOrderToName(int videoListOrder) {
        // Any code other than 1 or 2, VIDEOLIST_ORDER_NONE included, returns the default name
        // "id".
        switch(videoListOrder) {
        case VIDEOLIST_ORDER_VIEWS:
            return NAME_VIDEOLIST_ORDER_VIEWS;
        case VIDEOLIST_ORDER_ID:
            return NAME_VIDEOLIST_ORDER_ID;
        default:
            return NAME_VIDEOLIST_ORDER_DEFAULT;
        }
    }
    
    //videoListOrder to showName
    public static String videoListOrderToShowName(int videoListOrder) {
        // Codes other than 1 or 2 get the label of VIDEOLIST_ORDER_ID, which is the default.
        switch(videoListOrder) {
        case VIDEOLIST_ORDER_VIEWS:
            return SHOWNAME_VIDEOLIST_ORDER_VIEWS;
        case VIDEOLIST_ORDER_ID:
            return SHOWNAME_VIDEOLIST_ORDER_ID;
        default:
            return SHOWNAME_VIDEOLIST_ORDER_DEFAULT;
        }
    }
    
    //name to teacherListOrder
    public static int nameToTeacherListOrder(String teacherListOrderName) {
        // Works like nameToVideoListOrder with the teacher-list constants; null, empty or
        // unmatched names give TEACHERLIST_ORDER_ID (2).
        if (teacherListOrderName == null) {
            teacherListOrderName = "";
        }
        teacherListOrderName = teacherListOrderName.trim();
        if (teacherListOrderName.equalsIgnoreCase(NAME_TEACHERLIST_ORDER_VIEWS)) {
            return TEACHERLIST_ORDER_VIEWS;
        } else if (teacherListOrderName.equalsIgnoreCase(NAME_TEACHERLIST_ORDER_ID)) {
            return TEACHERLIST_ORDER_ID;
        } else {
            return TEACHERLIST_ORDER_DEFAULT;
        }
    }
    
    //teacherListOrder to name
    public static String teacherListOrderToName(int teacherListOrder) {
        // Codes other than 1 or 2 return "id".
        switch(teacherListOrder) {
        case TEACHERLIST_ORDER_VIEWS:
            return NAME_TEACHERLIST_ORDER_VIEWS;
        case TEACHERLIST_ORDER_ID:
            return NAME_TEACHERLIST_ORDER_ID;
        default:
            return NAME_TEACHERLIST_ORDER_DEFAULT;
        }
    }
    
    //teacherListOrder to showName
    public static String teacherListOrderToShowName(int teacherListOrder) {
        switch(teacherListOrder) {
        case TEACHERLIST_ORDER_VIEWS:
            return SHOWNAME_TEACHERLIST_ORDER_VIEWS;
        case TEACHERLIST_ORDER_ID:
            return SHOWNAME_TEACHERLIST_ORDER_ID;
        default:
            return SHOWNAME_TEACHERLIST_ORDER_DEFAULT;
        }
    }
    
    //ASC/DESC
    public static int nameToOrderBy(String orderByName) {
        // Matching ignores case, so "asc" and "Asc" both give ORDERBY_ASC; null, empty or any
        // other text gives ORDERBY_DEFAULT (2), never ORDERBY_NONE.
        if (orderByName == null) {
            orderByName = "";
        }
        orderByName = orderByName.trim();
        
        if (orderByName.equalsIgnoreCase(NAME_ORDERBY_ASC)) {
            return ORDERBY_ASC;
        } else if (orderByName.equalsIgnoreCase(NAME_ORDERBY_DESC)) {
            return ORDERBY_DESC;
        } else {
            return ORDERBY_DEFAULT;
        }
    }
    
    //ASC/DESC to String
    public static String orderByToName(int orderBy) {
        // orderByToName(ORDERBY_NONE) returns "DESC", so a round trip through these converters
        // turns none into descending.
        switch(orderBy) {
        case ORDERBY_ASC:
            return NAME_ORDERBY_ASC;
        case ORDERBY_DESC:
            return NAME_ORDERBY_DESC;
        default:
            return NAME_ORDERBY_DEFAULT;
        }
    }
    
    //ASC/DESC to showName
    public static String orderByToShowName(int orderBy) {
        // Unknown codes get the descending label, since SHOWNAME_ORDERBY_DEFAULT is that label.
        switch(orderBy) {
        case ORDERBY_ASC:
            return SHOWNAME_ORDERBY_ASC;
        case ORDERBY_DESC:
            return SHOWNAME_ORDERBY_DESC;
        default:
            return SHOWNAME_ORDERBY_DEFAULT;
        }
    }
    
    //collect type name to collectType
    public static int nameToCollectType(String collectTypeName) {
        // Unlike the order converters, unmatched input yields COLLECTTYPE_UNKNOWN (0), not a real
        // type; for example, " QA " is trimmed and returns COLLECTTYPE_QA (3).
        if (collectTypeName == null) {
            collectTypeName = NAME_COLLECTTYPE_UNKNOWN;
        }
        collectTypeName = collectTypeName.trim();
        
        if (collectTypeName.equalsIgnoreCase(NAME_COLLECTTYPE_TEACHER)) {
            return COLLECTTYPE_TEACHER;
        } else if (collectTypeName.equalsIgnoreCase(NAME_COLLECTTYPE_VIDEO)) {
            return COLLECTTYPE_VIDEO;
        } else if (collectTypeName.equalsIgnoreCase(NAME_COLLECTTYPE_QA)) {
            return COLLECTTYPE_QA;
        } else {
            return COLLECTTYPE_UNKNOWN;
        }
    }
    
    //collectType to collect type name
    public static String collectTypeToName(int collectType) {
        // Code 0 and any unlisted code return the empty name.
        // collectTypeToName(nameToCollectType("Video")) gives "video", while unrecognized input
        // comes back as "".
        switch(collectType) {
        case COLLECTTYPE_TEACHER:
            return NAME_COLLECTTYPE_TEACHER;
        case COLLECTTYPE_VIDEO:
            return NAME_COLLECTTYPE_VIDEO;
        case COLLECTTYPE_QA:
            return NAME_COLLECTTYPE_QA;
        default:
            return NAME_COLLECTTYPE_UNKNOWN;
        }
    }
    
    //collectType to collect show name 
    public static String collectTypeToShowName(int collectType) {
        // Unlisted codes get the empty label, the same as SHOWNAME_COLLECTTYPE_UNKNOWN.
        switch(collectType) {
        case COLLECTTYPE_TEACHER:
            return SHOWNAME_COLLECTTYPE_TEACHER;
        case COLLECTTYPE_VIDEO:
            return SHOWNAME_COLLECTTYPE_VIDEO;
        case COLLECTTYPE_QA:
            return SHOWNAME_COLLECTTYPE_QA;
        default:
            return SHOWNAME_COLLECTTYPE_UNKNOWN;
        }
    }
    
    
    
}
