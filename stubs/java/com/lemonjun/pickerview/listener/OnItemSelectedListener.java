// Stand-in for lemonjun pickerview's OnItemSelectedListener: told the index a WheelView settled on.
package com.lemonjun.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
