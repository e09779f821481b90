// Stand-in for lemonjun pickerview's WheelAdapter: the items a WheelView shows.
package com.lemonjun.pickerview.adapter;

public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
