/*
 * Extends TeacherInfo with a collect record id and a selection flag, and resets both along with
 * the inherited fields.
 */
package com.melvotix.teacher.datadefines;

public class TeacherCollectInfo extends TeacherInfo {
    
    
    
    //////////////////////////////////////////
    //Properties
    private long collectId = 0;
    private boolean select = false;
    
    
    
    //////////////////////////////////////////
    //Constructor
    public TeacherCollectInfo() {
        // super() runs before the two fields here are set, so TeacherInfo is initialized first.
        super();
        collectId = 0;
        select = false;
    }
    
    
    
    //////////////////////////////////////////
    //Methods
    
    //set CollectId
    public void setCollectId(long newCollectId) {
        collectId = newCollectId;
    }
    
    //get CollectId
    public long getCollectId() {
        return collectId;
    }
    
    //set select
    public void setSelect(boolean newSelect) {
        select = newSelect;
    }
    
    //get select
    public boolean isSelect() {
        return select;
    }
    
    /**
     * Calls super.reset first and then clears collectId and select, the two fields this subclass
     * adds.
     */
    @Override
    //clear
    public void reset() {
        super.reset();
        collectId = 0;
        select = false;
    }
    
    
}
