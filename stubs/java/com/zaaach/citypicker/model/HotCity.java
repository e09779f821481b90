// Stand-in for zaaach citypicker's HotCity: a city shown in the picker's hot cities section.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
