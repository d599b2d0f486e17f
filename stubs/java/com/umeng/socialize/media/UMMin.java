/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * a WeChat mini program to share (url: its fallback web page). */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public UMMin(String url) {
        super(url);
    }
}
