/*
 * Filled by Gson from the getMyComPany answer; each field takes the JSON key of the same name, and
 * missing keys stay null or 0.
 */
package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * The signed-in recruiter's company.
 */
public class MyCompanyInfoData {
    public String company_name;
    public String industry;
    public int scale;
    public String description;
    /** Welfare ids. */
    public List<String> welfare;
    public String address;
    public String location;
    public String location_lat;
    public String location_lng;
    public List<String> image;
    public String company_video;
}
