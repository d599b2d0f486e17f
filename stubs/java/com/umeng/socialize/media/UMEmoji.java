/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * an animated image to share. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String url) {
        super(url);
    }
}
