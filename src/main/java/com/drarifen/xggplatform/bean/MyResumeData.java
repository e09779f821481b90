package com.drarifen.xggplatform.bean;

import java.io.Serializable;

/**
 * The signed-in job seeker's own resume, in the same shape as InfoUserData's parts.
 */
public class MyResumeData implements Serializable {
    public InfoUserData.UserBean user;
    public InfoUserData.ResumeBean resume;
}
