/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * a QQ mini program to share (url: its fallback web page). */
package com.umeng.socialize.media;

public class UMQQMini extends BaseMediaObject {

    public UMQQMini(String url) {
        super(url);
    }
}
