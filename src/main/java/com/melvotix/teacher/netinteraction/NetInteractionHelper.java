/*
 * Converts numeric command codes into server path strings, and formats or parses two-digit command
 * types for the request classes. NetRequest.getRequestUrl puts a slash in front of
 * cmdCodeToString's result, so each request subclass only has to set its code in its constructor
 * to choose its endpoint. The class holds no state, and every method is static and works only on
 * its argument.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

public final class NetInteractionHelper {
    /**
     * The private constructor blocks instances, so callers reach the helpers only through the
     * class name.
     */
    private NetInteractionHelper() {
    }

    /**
     * Maps a command code to its relative path with a single switch over the codes. Any code
     * without a case falls to default and returns the empty string. That includes 0, which
     * NetRequest starts with, and getRequestUrl then yields just "/". Several codes share one path
     * (203 and 204, and 206 to 208), so a path alone does not show which code built a request.
     */
    public static String cmdCodeToString(int cmdCode) {
        // This empty value is what unmatched codes return, because the default branch leaves it
        // untouched.
        String stringCmdCode = "";

        switch (cmdCode) {
        case 101:
            stringCmdCode = "Api/index/login";
            break;
            
        case 102:
            stringCmdCode = "Api/index/reg";
            break;
            
        case 103: //修改密码
        	stringCmdCode = "Api/index/changepassw";
            break;
            
        case 104: //忘记密码
        	stringCmdCode = "Api/index/findpassword";
            break;
            
        case 105: //发送认证码
        	stringCmdCode = "Api/index/sendcode";
            break;
            
        case 106:
            stringCmdCode = "Api/index/logout";
            break;
        case 107:
        	stringCmdCode = "Api/index/getversion";
        	break;
            
        case 201: //获取用户状态
        	stringCmdCode = "Api/index/getloginstatus";
            break;
            
        case 202: //获取用户信息
        	stringCmdCode = "Api/index/getuserinfo";
            break;
            
        case 203:
        	stringCmdCode = "Api/index/edituserinfo"; //修改用户信息
            break;
        case 204:
        	stringCmdCode = "Api/index/edituserinfo"; //修改用户信息
            break;
            
        case 205: //添加收藏
        	stringCmdCode = "Api/index/addcollect";
            break;
            
        case 206: //获取收藏列表
        	stringCmdCode = "Api/index/getcollect";
            break;
            
        case 207:
        	stringCmdCode = "Api/index/getcollect";
            break;
            
        case 208:
        	stringCmdCode = "Api/index/getcollect";
            break;
            
        case 209:
            // Content paths carry their catid segment inside the literal: 209 uses catid 6, and
            // 301, 305 and 501 use 1, 2 and 3. Moving a command to another category means editing
            // the string here.
            stringCmdCode = "Content/index/datalistapi/catid/6";
            break;
            
        case 210: //意见反馈
        	stringCmdCode = "Api/index/addguestbook";
            break;
            
        case 211: //删除收藏
        	stringCmdCode = "Api/index/delcollect";
            break;
            
        case 212: //获取收藏状态
        	stringCmdCode = "Api/index/getiscollect";
            break;
            
        case 301:
            stringCmdCode = "Content/index/datalistapi/catid/1";
            break;
        case 302:
        	stringCmdCode = "Content/index/showapi/catid/1";
            break;
        case 303:
        	stringCmdCode = "Api/index/getselect";
            break;
        case 304:
        	stringCmdCode = "Content/index/morelistapi/catid/1";
        	break;
            
        case 305:
            stringCmdCode = "Content/index/datalistapi/catid/2";
            break;
        case 306:
            stringCmdCode = "Content/index/showapi/catid/2";
            break;
        case 401:
            stringCmdCode = "Content/index/addqa";
            break;
        case 402:
            stringCmdCode = "Content/index/myqa";
            break;
        case 403:
            stringCmdCode = "Content/index/showqa";
            break;
        case 404:
            stringCmdCode = "Content/index/adopt";
            break;
        case 405:
            stringCmdCode = "Content/index/replay";
            break;
            
        case 501:
            stringCmdCode = "Content/index/datalistapi/catid/3";
            break;
        case 502:
            stringCmdCode = "Content/index/showapi/catid/3";
            break;
        case 503:
            stringCmdCode = "Content/index/goclass";
            break;
        case 504://按日期取时间
            stringCmdCode = "Content/index/gettzonebydate";
            break;
        case 901: //获取联系方式
            stringCmdCode = "Api/index/contactapi";
            break;
        case 902: //获取上传token
            stringCmdCode = "Api/index/gettokenqiniu";
            break;
        case 903: //七牛回调
            stringCmdCode = "Api/index/qiniucallback";
            break;
        default:
            break;
        }

        return stringCmdCode;
    }

    public static int cmdCodeFromString(String cmdCodeString) {
        int cmdCode = 0;

        return cmdCode;
    }

    /**
     * Returns the code's text form from DataTypeHelper.intToString and looks up no message table.
     */
    public static String errorCodeToErrorInfo(int errorCode) {
        String errorInfo = DataTypeHelper.intToString(errorCode);

        return errorInfo;
    }

    /**
     * Pads with zeros to at least two characters. 5 gives "05", 12 gives "12" and 123 stays "123".
     * For -3 the result is "-3", because the sign counts toward the width.
     */
    public static String cmdTypeToString(int cmdType) {
        String stringCmdType = String.format("%02d", cmdType);

        return stringCmdType;
    }

    /**
     * Reverses cmdTypeToString, so " 07 " is trimmed and parsed to 7. Null, blank and non-numeric
     * input all return 0, including "7a" and values beyond the int range. A real "00" also returns
     * 0, so callers cannot tell a failed parse from type zero. The exception is only printed.
     */
    public static int cmdTypeFromString(String cmdTypeString) {
        int cmdType = 0;

        if (cmdTypeString != null) {
            // The trim comes first because Integer.parseInt rejects leading or trailing spaces.
            String newCmdTypeString = cmdTypeString.trim();

            if (!newCmdTypeString.equals("")) {
                try {
                    cmdType = Integer.parseInt(newCmdTypeString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return cmdType;
    }

}
