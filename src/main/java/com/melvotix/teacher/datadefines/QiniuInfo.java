/*
 * Holds a single public constant, the base URL string QINIU_DOMAIN, and nothing else.
 */
package com.melvotix.teacher.datadefines;

public class QiniuInfo {
    
    
    
    //////////////////////////////////////////
    //Constants
    
    //Domain
    public static final String QINIU_DOMAIN = "http://media.example";
    
    
    
}
