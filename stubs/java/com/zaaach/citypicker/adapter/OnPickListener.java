// Stand-in for zaaach citypicker's OnPickListener: a city picked, a location asked for, or the
// picker closed without a choice.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
