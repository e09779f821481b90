/*
 * Builds the job list from a local JSON file. getData reads position_data.json through IOTools,
 * parses it as a JSON array, turns each element into JobListData with Gson, and hands the whole
 * list to the attached view in one showData call. The names argument only shapes a logged count
 * and does not filter the list.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.bean.JobListData
import com.drarifen.xggplatform.utils.IOTools

class JobListPresenter : JobListContract.Presenter() {
    override fun onAttached() {
    }

    override fun getData(names: String) {
        // A non-empty names gets a trailing comma: "1,2" becomes "1,2,", which splits into three
        // parts, the last one empty.
        val array = if (!TextUtils.isEmpty(names)) "$names," else ""
        // Logs the part count: an empty names gives 1, and "1,2" gives 3.
        Log.e("tt array = ", array.split(",").size.toString())
        val data = mutableListOf<JobListData>()
        val gson = Gson()
        val json = IOTools.getJson(App.getContext(), "position_data.json")
        // Gson throws here if the file's top-level value is not a JSON array.
        val jsonArray: JsonArray = JsonParser().parse(json).asJsonArray
        jsonArray.forEach {
            val bean: JobListData = gson.fromJson(it, JobListData::class.java)
            Log.e("tt", bean.name)
            data.add(bean)
        }
        // The view must already be attached, because mView is used directly; an empty array still
        // produces a call with an empty list.
        mView.showData(data)
    }
}
