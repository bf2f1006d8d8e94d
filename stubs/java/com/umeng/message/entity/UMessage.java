/* Stand-in for the push SDK's message (see PushAgent). */
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
}
