/*
 * Shows a bottom picker with a two-pin range bar for choosing a compensation range, and reports
 * each change as a pair of numeric strings to an optional listener. The constructor fills a lookup
 * table, inflates the layout into the picker's content container and then wires up the views, so
 * the layout must exist before initView runs. The isfull flag, fixed at construction, picks both
 * the pin label format and the multiplier used for the values sent to the listener. Both buttons
 * only dismiss the picker.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View

import com.appyvet.materialrangebar.RangeBar
import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R

class CompensationDialogPicker(c: Context, leftPos : Int, rightPos : Int, isfull:Boolean) : BasePickerView(c) {
    /**
     * Lookup table from pin index to tick value: index i holds i + 1, so any pin index outside
     * 0..99 throws when read.
     */
    var items : Array<Int> = Array(100, { 0 })
    var liftPos = 0 ;
    var rightPos = 99 ;
    var rangeBar : RangeBar? = null
    var context :Context ?= null
    /**
     * Stays null until setCompensationDialogRangeBarChangeListener is called, and range changes
     * made before then are not reported.
     */
    var listener : CompensationDialogRangeBarChangeListener ?= null

    fun findViewID(id: Int): View {
        return findViewById(id);
    }

    init {
        items = Array(100, { 0 })
        // Tick values run from 1 to 100
        for (i in 0..items.count()-1){
            items[i] = i + 1
        }
        this.context = c;
        this.liftPos = leftPos ;
        this.rightPos = rightPos ;
        LayoutInflater.from(c).inflate(R.layout.layout_compensation_picker, contentContainer)
        initView(isfull)
    }

     fun initView(isfull:Boolean){
         rangeBar = findViewID(R.id.rangebar) as RangeBar
         // The last tick value is 100 in full mode and 20 otherwise.
         if (isfull){
             rangeBar?.tickEnd = 100f
         }else{
             rangeBar?.tickEnd = 20f
         }
         // Pin labels differ by mode: pin index 4 reads items[4] = 5, shown as "5k" in full mode
         // and "500" otherwise.
         rangeBar?.setPinTextListener(object :RangeBar.OnRangeBarTextListener{
             override fun getPinValue(rangeBar: RangeBar?, pinIndex: Int): String? {
                 if (isfull){
                     return items[pinIndex].toString()+"k";
                 }else{
                     return (items[pinIndex]*100).toString()
                 }
             }
         })

         // The values sent to the listener are scaled to whole units: pin indices 4 and 9 give
         // "5000" and "10000" in full mode, and "500" and "1000" otherwise.
         rangeBar?.setOnRangeBarChangeListener(object :RangeBar.OnRangeBarChangeListener{
             override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {
                 listener?.let {
                     if (isfull){
                         it.onChange((items[leftPinIndex]*1000).toString(),(items[rightPinIndex]*1000).toString())
                     }else{
                         it.onChange((items[leftPinIndex]*100).toString(),(items[rightPinIndex]*100).toString())
                     }
                 }
             }
         })
         findViewID(R.id.btnCancel).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 dismiss();
             }
         })

         findViewID(R.id.btnSubmit).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                 dismiss();
             }
         })
    }

    override fun setCustomFont(typeface: Typeface) {

    }

    fun setCompensationDialogRangeBarChangeListener(listener: CompensationDialogRangeBarChangeListener) {
        this.listener = listener;
    }

    interface CompensationDialogRangeBarChangeListener {
        fun onChange(l: String, r: String)
    }
}
