/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * a video to share. */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
