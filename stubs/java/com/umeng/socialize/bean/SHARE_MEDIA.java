/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: the platforms
 * a share can go to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
