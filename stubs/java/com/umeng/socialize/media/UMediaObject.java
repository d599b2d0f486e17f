/* Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: a piece of
 * media to share. */
package com.umeng.socialize.media;

public interface UMediaObject {

    /** The media's address. */
    String toUrl();
}
