/*
 * Pairs an untyped payload with a tag string; readers must cast obj themselves.
 */
package com.beldetec.zhishitong.constants;

public class PostEvent {
    public Object obj;
    public String msgTag;

    public PostEvent(Object obj, String msgTag) {
        this.obj = obj;
        this.msgTag = msgTag;
    }
}
