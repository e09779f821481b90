// Stand-in for lemonjun pickerview's ArrayWheelAdapter: a WheelAdapter over a list.
package com.lemonjun.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
