/*
 * Shows three linked picker wheels over a tree of CityData, filling wheel one with the top-level
 * labels and wheels two and three with the children and grandchildren of the current choice.
 * initView finds the buttons and wheels, so setData only has effect after it; the constructor
 * calls it first. The wheel listeners keep option1Index and option2Index and rebuild the lower
 * wheels whenever a higher wheel changes. Submit sends those two indices plus wheel three's
 * current item to the registered listener, while cancel only dismisses.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.lemonjun.pickerview.adapter.ArrayWheelAdapter
import com.lemonjun.pickerview.lib.WheelView
import com.lemonjun.pickerview.listener.OnItemSelectedListener
import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.CityData

/**
 * Picker view choosing a location with three linked wheels
 */

class CityDialogPicker<T>(c: Context) : BasePickerView(c), View.OnClickListener {
    /**
     * Both buttons share one onClick handler, and these tags, set in initView, tell them apart.
     */
    private val TAG_SUBMIT = "submit"
    private val TAG_CANCEL = "cancel"

    private var optionsSelectListener: OnOptionsSelectListener? = null
    private var wv_option1: WheelView ?= null
    private var wv_option2: WheelView ?= null
    private var wv_option3: WheelView?= null

    /**
     * These are updated only by the wheel listeners, while wheel three's position is read straight
     * from the wheel when submit is pressed.
     */
    var option1Index = 0
    var option2Index = 0

    init {
        LayoutInflater.from(c).inflate(R.layout.pickerview_options, contentContainer)

        // -----确定和取消按钮
        initView()
    }

    override fun onClick(v: View) {
        // The cast throws for a clicked view without a String tag, so only views tagged in
        // initView should use this listener.
        val tag = v.tag as String
        if (tag == TAG_CANCEL) {
            dismiss()
            return
        }
        // Submit hands the chosen indices of the three wheels to the listener.
        optionsSelectListener?.onOptionsSelect(option1Index, option2Index, wv_option3?.currentItem ?: 0)
        dismiss()
    }

    /**
     * Until this runs the wheel fields are null, and every safe call on them in setData is
     * skipped.
     */
    fun initView(){
        btnSubmit = findViewById(R.id.btnSubmit) as Button
        btnSubmit!!.tag = TAG_SUBMIT
        btnCancel = findViewById(R.id.btnCancel) as Button
        btnCancel!!.tag = TAG_CANCEL
        btnSubmit!!.setOnClickListener(this)
        btnCancel!!.setOnClickListener(this)

        wv_option1 = this.findViewById(R.id.options1) as WheelView?
        wv_option2 = this.findViewById(R.id.options2) as WheelView?
        wv_option3 = this.findViewById(R.id.options3) as WheelView?

    }

    /**
     * data must be non-empty, and the entries reached by the current indices must have non-null
     * children, or the helper calls throw. For example, [A{children=[A1{children=[x,y]}]}] shows
     * A, A1 and x/y.
     */
    fun setData(data:ArrayList<CityData>){
        val option1Items = ArrayList<String>()
        for(item in data){
            option1Items!!.add(item.label)
        }
        wv_option1?.setAdapter(ArrayWheelAdapter(option1Items))
        wv_option1?.setCurrentItem(0)
        wv_option1?.setCyclic(false)

        // Wheels 2 and 3 are built from the current option1Index and option2Index, which are 0 on
        // first use, so they start from the first entry's first child.
        wv_option2?.setAdapter(ArrayWheelAdapter(getOption2Items(data, option1Index)))
        wv_option2?.setCurrentItem(0)
        wv_option2?.setCyclic(false)

        wv_option3?.setAdapter(ArrayWheelAdapter(getOption3Items(data, option1Index, option2Index)))
        wv_option3?.setCurrentItem(0)
        wv_option3?.setCyclic(false)

        wv_option1?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                Log.w("TT index = ", index.toString())
                option1Index = index
                // A new first-wheel choice rebuilds wheels 2 and 3 and moves them back to their
                // first entries.
                wv_option2?.setAdapter(ArrayWheelAdapter(getOption2Items(data, option1Index)))
                wv_option2?.setCurrentItem(0)
                option2Index = 0
                wv_option3?.setAdapter(ArrayWheelAdapter(getOption3Items(data, option1Index, option2Index)))
                wv_option3?.setCurrentItem(0)
            }
        })

        // A second-wheel change keeps option1Index and only rebuilds wheel three from the new pair
        // of indices.
        wv_option2?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                Log.w("TT index 2= ", index.toString())
                option2Index = index
                wv_option3?.setAdapter(ArrayWheelAdapter(getOption3Items(data, option1Index, option2Index)))
                wv_option3?.setCurrentItem(0)
            }
        })
    }

    // labels of the children of data[pos]
    fun getOption2Items(data:ArrayList<CityData>, pos:Int): ArrayList<String> {
        var result  = ArrayList<String>()
        // An out-of-range pos throws IndexOutOfBoundsException, and a null children list throws at
        // the loop below.
        var item= data[pos]
        for (sub_item in item.children!!){
            result.add(sub_item.label)
        }
        return result
    }

    // labels of the children of data[pos].children[pos2]
    fun getOption3Items(data:ArrayList<CityData>, pos:Int, pos2:Int): ArrayList<String> {
        var result  = ArrayList<String>()
        var item= data[pos]
        // With pos=0 and pos2=1, this steps from data[0] to its second child, whose children's
        // labels fill wheel three.
        item = item.children!!.get(pos2)
        for (sub_item in item.children!!){
            result.add(sub_item.label)
        }
        return result
    }

    /**
     * This override is empty, so the typeface given is ignored.
     */
    override fun setCustomFont(typeface: Typeface) {
    }

    fun setOnoptionsSelectListener(optionsSelectListener: OnOptionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener
    }

    /**
     * The listener gets positions, not labels, so the caller must index the same data list to find
     * the chosen CityData entries.
     */
    interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, option2: Int, options3: Int)
    }
}
