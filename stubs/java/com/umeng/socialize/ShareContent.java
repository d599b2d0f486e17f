/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: what a
 * ShareAction shares, and its type code (a web link is 16). */
package com.umeng.socialize;

import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.UMusic;

public class ShareContent {

    public static final int TEXT_STYLE = 1;
    public static final int IMAGE_STYLE = 2;
    public static final int TEXT_IMAGE_STYLE = 3;
    public static final int MUSIC_STYLE = 4;
    public static final int VIDEO_STYLE = 8;
    public static final int WEB_STYLE = 16;
    public static final int EMOJI_STYLE = 64;
    public static final int MINAPP_STYLE = 128;
    public static final int QQMINI_STYLE = 256;

    public UMediaObject mMedia;
    public String mText;

    /** The kind of content: by its media, else text; 0 when empty. */
    public int getShareType() {
        if (mMedia instanceof UMWeb) {
            return WEB_STYLE;
        }
        if (mMedia instanceof UMImage) {
            return mText != null ? TEXT_IMAGE_STYLE : IMAGE_STYLE;
        }
        if (mMedia instanceof UMusic) {
            return MUSIC_STYLE;
        }
        if (mMedia instanceof UMVideo) {
            return VIDEO_STYLE;
        }
        if (mMedia instanceof UMEmoji) {
            return EMOJI_STYLE;
        }
        if (mMedia instanceof UMMin) {
            return MINAPP_STYLE;
        }
        if (mMedia instanceof UMQQMini) {
            return QQMINI_STYLE;
        }
        return mText != null ? TEXT_STYLE : 0;
    }
}
