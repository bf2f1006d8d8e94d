/*
 * Both fields are set only by the constructor and never change. A receiver must cast data to its
 * real type, choosing it by id.
 */
package com.sytarex.android.dsm.entity;

/***
 * description ：页面间传递的事件，id 区分事件，data 为附带的数据
 */
public class MessageEvent {
    private String id;
    private Object data;

    public MessageEvent(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
