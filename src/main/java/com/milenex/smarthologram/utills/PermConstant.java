/*
 * Constants shared with RuntimePermissionCheck: the permission strings it recognises, the
 * Message.what values it sends to the caller's Handler, and the request codes it puts in arg1 and
 * passes to requestPermissions.
 */
package com.milenex.smarthologram.utills;

public class PermConstant {
    public final static String PERMISSION_CAMERA = "android.permission.CAMERA";
    public final static String PERMISSION_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public final static String PERMISSION_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

     /* 권한 요청시 결과 값 */
    public final static int PERMISSION_GET_SUCCESS = 1;  //  이전에 이미 요청하여 권한을 획득한 상태
    public final static int PERMISSION_REQUEST= 2;       // 해당 권한을  요청하는 팝업을 띄우는 	상태

     /*권한 **/
    public final static int REQ_PERMISSION_CAMERA = 100;
    /**
     * Each permission has its own code, so the permission result callback can tell which request
     * it is answering.
     */
    public final static int REQ_PERMISSION_PHONE_STATE = 200;
    public final static int REQ_PERMISSION_LOCATION = 300;

}
