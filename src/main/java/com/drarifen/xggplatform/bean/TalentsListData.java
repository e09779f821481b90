/*
 * One flat row with no logic. Its measures mix int and String types, so each is read as declared.
 */
package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * One job seeker in the talent search.
 */
public class TalentsListData {
    public int id;
    public String username;
    public String avatar;
    public int sex;
    public int birthday;
    public int height;
    public String weight;
    public String bwh;
    public String shoe_size;
    /**
     * Config.getFulltimeName would show 1 as 全职, 2 as 兼职 and any other value as 全职.
     */
    public int is_fulltime;
    public String salary_begin;
    public String salary_end;
    public List<String> label;
}
