package com.drarifen.xggplatform.bean;

/**
 * Answer to a sent interview invitation: the new interview's id.
 */
public class InterviewResData {
    private int id;

    public int getId() {
        return id;
    }
}
