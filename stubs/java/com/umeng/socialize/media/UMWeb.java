/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * a web link to share. */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
