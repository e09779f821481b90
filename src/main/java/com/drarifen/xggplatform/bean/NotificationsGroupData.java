/*
 * Holds four read-only counts. There are no setters or constructor, so each count stays 0 until
 * its private field is filled from outside.
 */
package com.drarifen.xggplatform.bean;

/**
 * Unread notification counts per kind.
 */
public class NotificationsGroupData {
    private int apply;
    private int vote;
    private int comment;
    private int view;

    public int getApply() {
        return apply;
    }

    public int getVote() {
        return vote;
    }

    public int getComment() {
        return comment;
    }

    public int getView() {
        return view;
    }
}
