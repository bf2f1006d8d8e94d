/*
 * Maps one news item to a row of the ActiveAndroid table news, with six string columns whose
 * fields are marked @Expose for Gson.
 */
package com.sytarex.android.dsm.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "news")
public class NewsList extends Model{

    @Column(name = "NewsList")
    public NewsList newsList;

    @Column(name = "news_id")
    @Expose
    public String id;

    @Column(name = "news_title")
    @Expose
    public String title;

    @Column(name = "news_content")
    @Expose
    public String content;

    @Column(name = "news_send_time")
    @Expose
    public String send_time;

    @Column(name = "news_type_name")
    @Expose
    public String type_name;

    @Column(name = "news_reply_time")
    @Expose
    public String reply_time;

    /** For the ORM, which makes each loaded row through this constructor. */
    public NewsList() {
        super();
    }

    public NewsList(String id, String title, String content, String send_time, String type_name, String reply_time) {
        // Model's no-argument constructor runs implicitly here, so Model is initialized the same
        // way as in the empty constructor.
        this.id = id;
        this.title = title;
        this.content = content;
        this.send_time = send_time;
        this.type_name = type_name;
        this.reply_time = reply_time;
    }
}
