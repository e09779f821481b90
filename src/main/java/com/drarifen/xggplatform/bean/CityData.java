package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * One area of the asset city_data.json: province, city and district levels nest through children.
 */
public class CityData {
    public String label;
    public List<CityData> children;
}
