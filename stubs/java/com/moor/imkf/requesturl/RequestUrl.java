/* Stand-in for the 7moor customer-service SDK (com.moor.imkf), which no registry here serves:
 * which of the SDK's server groups chats go to. Only remembered; nothing is contacted. */
package com.moor.imkf.requesturl;

public class RequestUrl {

    public static final int ALIYUN_REQUEST = 0;
    public static final int Tencent_REQUEST = 1;

    private static int sRequestBasic = ALIYUN_REQUEST;

    public static void setRequestBasic(int requestBasic) {
        sRequestBasic = requestBasic;
    }

    public static int getRequestBasic() {
        return sRequestBasic;
    }
}
