/*
 * The constructors form a chain in which each one sets its extra fields and delegates the rest to
 * a shorter one, so every instance has at least type and title. Fields a constructor does not take
 * stay null. Every field also has a setter, so a screen can update a row in place after the user
 * picks a value.
 */
package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * One row of a multi-type list: type picks the layout (in menu rows it holds an icon id), title is
 * the label, content the hint, t the value; tag, indexs and the coordinates carry a row's extra
 * values (a second value, ticked flags, a picked place).
 */
public class DataType<T> {
    private int type;
    private String title;
    private String content;
    private T t;
    private String tag;
    private List<String> indexs;
    private String location_lat;
    private String location_lng;

    public DataType(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public DataType(int type, String title, T t) {
        this(type, title);
        this.t = t;
    }

    public DataType(int type, String title, String content) {
        this(type, title);
        this.content = content;
    }

    public DataType(int type, String title, String content, T t) {
        this(type, title, content);
        this.t = t;
    }

    public DataType(int type, String title, String content, T t, String tag) {
        this(type, title, content, t);
        this.tag = tag;
    }

    public DataType(int type, String title, String content, T t, String tag, List<String> indexs) {
        this(type, title, content, t, tag);
        this.indexs = indexs;
    }

    /**
     * Overloads are told apart by count and type: a String sixth argument selects this constructor
     * (lat, lng), while a List sixth argument selects the indexs one.
     */
    public DataType(int type, String title, String content, T t, String location_lat, String location_lng) {
        this(type, title, content, t);
        this.location_lat = location_lat;
        this.location_lng = location_lng;
    }

    /**
     * Sets the coordinates through the constructor above, then the tag; indexs stays null.
     */
    public DataType(int type, String title, String content, T t, String tag, String location_lat, String location_lng) {
        this(type, title, content, t, location_lat, location_lng);
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<String> indexs) {
        this.indexs = indexs;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_lng() {
        return location_lng;
    }

    public void setLocation_lng(String location_lng) {
        this.location_lng = location_lng;
    }
}
