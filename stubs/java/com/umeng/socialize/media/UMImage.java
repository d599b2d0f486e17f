/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves:
 * an image (by address) to share. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }
}
