/* Stand-in for the 7moor customer-service SDK's UI module (com.m7.imkfsdk), which no registry
 * here serves: starting a chat only records who asked (getLastChatStart()) and shows a toast;
 * no chat screen opens and nothing leaves the app. */
package com.m7.imkfsdk;

import android.app.Activity;
import android.widget.Toast;

import com.moor.imkf.requesturl.RequestUrl;

import java.lang.ref.WeakReference;

public class KfStartHelper {

    /** One recorded chat start. */
    public static final class ChatStart {
        public final String accessId;
        public final String userName;
        public final String userId;
        public final int requestBasic;

        ChatStart(String accessId, String userName, String userId, int requestBasic) {
            this.accessId = accessId;
            this.userName = userName;
            this.userId = userId;
            this.requestBasic = requestBasic;
        }
    }

    private static KfStartHelper sInstance;
    private static ChatStart sLastChatStart;

    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static synchronized KfStartHelper getInstance() {
        if (sInstance == null) {
            sInstance = new KfStartHelper();
        }
        return sInstance;
    }

    /** The last chat started, or null. */
    public static ChatStart getLastChatStart() {
        return sLastChatStart;
    }

    public void setHelper(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        sLastChatStart = new ChatStart(accessId, userName, userId, RequestUrl.getRequestBasic());
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "已发起客服会话", Toast.LENGTH_SHORT).show();
        }
    }
}
