/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: music to share. */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
