/*
 * Converts between the numeric codes stored for jobs and profiles and the Chinese labels the
 * screens show. Each label-to-code function (the get…Index and get…ID ones) has a code-to-label
 * partner built on the same labels, so a value round-trips only while both lists match character
 * for character. Salary text goes through getCompensation into a plain number, and getMoney turns
 * a number back into short text. Everything sits in a companion object with no state, so the
 * functions can be called in any order.
 */
package com.drarifen.xggplatform.config

/**
 * Bundle keys shared by the screens, and the lookups between stored ids and their labels.
 * base.BaseInfoConfig names this same class.
 */
class Config{
    companion object{
        const val KEY = "KEY"
        const val VALUE = "VALUE"
        const val TIPS = "TIPS"
        const val JOB_ID = "JOB_ID"
        const val USER_ID = "USER_ID"
        const val UU_ID = "UU_ID"

        /**
         * Drops the last character as the unit and scales what is left: "5k" gives "5000" and "2w"
         * gives "20000". Text with neither letter comes back unchanged.
         */
        fun getCompensation(salary:String):String{
            var number=salary.subSequence(0,salary.length-1)
            if (salary.contains("k")){
                return  ((number.toString().toInt()*1000).toString())
            }
            if (salary.contains("w")){
                return  ((number.toString().toInt()*10000).toString())
            }
            return  salary
        }

        /**
         * Integer division drops the remainder, so 5500 gives "5k" and 999 gives "999";
         * getCompensation("5k") and getMoney(5000) are inverses.
         */
        fun getMoney(salary:Int):String{
            if(salary<1000){
                return salary.toString()
            }
            return  (salary/1000).toString()+"k"
        }


        /**
         * Finds the label at position pos in the comma list; a position outside the list gives "".
         */
        fun getWish(pos:Int):String{
            val array= "颜值高,大长腿,大眼睛,肤色白,纤瘦,丰满,平胸,S型身材,小麦色,高挑,高鼻梁,五官立体,外籍,均匀,娇小,性感,肌肉男,皮肤好,微胖,形象好,气质佳,亲和力,萌萌哒,甜美,文艺,校园,淑女,街头,欧美,运动,中性,朋克,日韩,型男,二次元,高冷".split(",")
           for ((index,item) in array.withIndex()){
               if(pos==index){
                   return  item
               }
           }
            return  ""
        }

        /**
         * Reverse of getWish over the same list. A label not in the list gives 0, the same as the
         * first label, so the two cases cannot be told apart.
         */
        fun getWishID(label:String):Int{
            val array= "颜值高,大长腿,大眼睛,肤色白,纤瘦,丰满,平胸,S型身材,小麦色,高挑,高鼻梁,五官立体,外籍,均匀,娇小,性感,肌肉男,皮肤好,微胖,形象好,气质佳,亲和力,萌萌哒,甜美,文艺,校园,淑女,街头,欧美,运动,中性,朋克,日韩,型男,二次元,高冷".split(",")
            for (index in 0 until array.size){
                if(label==array[index]){
                    return  index
                }
            }
            return  0
        }

        /**
         * Position lookup in the welfare list; a position outside it gives "", as in getWish.
         */
        fun getWelfare(pos:Int):String{
            val array= "公积金,五险,包吃,包住,加班补助,交通补助,话费补助,节日福利,餐补,房补,补充保险,美女多,带薪年假,年终奖,年终分红,年底双薪,绩效奖金,就近分配,年度旅游,周末双休,弹性工作,技能培训,定期体检,免费班车,地铁沿线,氛围好,领导好,环境好,按时发薪,职业培训,定期团建,股票期权,上市公司".split(",")
            for ((index,item) in array.withIndex()){
                if(pos==index){
                    return  item
                }
            }
            return  ""
        }


        /**
         * Reverse of getWelfare(Int); an unknown label also maps to 0.
         */
        fun getWelfareID(label:String):Int{
            val array= "公积金,五险,包吃,包住,加班补助,交通补助,话费补助,节日福利,餐补,房补,补充保险,美女多,带薪年假,年终奖,年终分红,年底双薪,绩效奖金,就近分配,年度旅游,周末双休,弹性工作,技能培训,定期体检,免费班车,地铁沿线,氛围好,领导好,环境好,按时发薪,职业培训,定期团建,股票期权,上市公司".split(",")
            for (index in 0 until array.size){
                if(label==array[index]){
                    return  index
                }
            }
            return  0
        }


        /**
         * Joins with commas and no trailing comma: ["a","b"] gives "a,b", and an empty list gives
         * "". Kotlin picks this overload for an ArrayList argument and the next one for any other
         * List.
         */
        fun getDataToString(list:ArrayList<String>): String {
            var text = ""
            for ((index,item) in list.withIndex()){
                if(index==list.size-1){
                    text+=""+item
                }else{
                    text+=""+item+","
                }
            }
            return  text
        }


         fun getDataToString(list:List<String>): String {
             var text = ""
             for ((index,item) in list.withIndex()){
                 if(index==list.size-1){
                     text+=""+item
                 }else{
                     text+=""+item+","
                 }
             }
             return  text
         }

        /**
         * Maps each id to its label and joins them, so [1, 99] gives the second welfare label
         * followed by a trailing comma, because 99 maps to "".
         */
        fun  getWelfare(ids:List<Int>): String {
            var names = ArrayList<String>()
            for ((index,item) in ids.withIndex()){
                names.add( getWelfare(item))
            }
            return getDataToString(names)
        }


        /**
         * Same mapping as getWelfare(List) but kept as a list, one entry per id and in the same
         * order.
         */
        fun  getWelfareArray(ids:List<Int>): List<String> {
            var names = ArrayList<String>()
            for ((index,item) in ids.withIndex()){
                names.add( getWelfare(item))
            }
            return names
        }

        /**
         * Any label other than the two known ones counts as 1, the same code as the first label.
         */
        fun getFulltimeIndex(label:String):Int {
            return when (label) {
                "全职" -> 1
                "兼职" -> 2
                else -> 1
            }
        }


        /**
         * Unknown labels fall back to 0, as in getAgeInfo, getHeightIndex, getExperienceIndex and
         * getEduIndex.
         */
        fun getSexIndex(label: String):Int {
            when (label) {
                "不限" -> return 0
                "限女性" -> return 1
                "限男性" -> return 2
            }
            return 0
        }
        fun getAgeInfo(label: String):Int {
            when (label) {
                "不限" -> return 0
                "18-20" -> return 1
                "21-25" -> return 2
                "26-30" -> return 3
                "31-40" -> return 4
                "41-50" -> return 5
                "51以上" -> return 6
            }
            return 0
        }
        /**
         * The first range is written with "~" and the others with "-"; getHeightName uses the same
         * spellings, and a label spelled any other way falls back to 0.
         */
        fun getHeightIndex(label:String):Int {
            when (label) {
                "不限" -> return 0
                "150~160" -> return 1
                "161-165" -> return 2
                "166-170" -> return 3
                "171-175" -> return 4
                "176-180" -> return 5
                "181-185" -> return 6
                "186-190" -> return 7
                "191-195" -> return 8
                "196-200" -> return 9
            }
            return 0
        }

        fun getExperienceIndex(label:String):Int {
            return when (label) {
                "应届生" -> 1
                "1年以内" -> 2
                "1-3年" -> 3
                "3-5年" -> 4
                "5-10年" -> 5
                "10年及以上" -> 6
                "不限" -> 0
                else -> 0
            }
        }

        fun getEduIndex(label:String):Int {
            return when (label) {
                "不限" -> 0
                "初中" -> 1
                "高中" -> 2
                "中专" -> 3
                "大专" -> 4
                "本科" -> 5
                "硕士" -> 6
                "硕士以上" -> 7
                else -> 0
            }
        }


        /**
         * An index outside 0..5 throws rather than falling back.
         */
        fun getScale(index:Int):String{
            return  "不限,0-19人,20-99人,100-499人,500-999人,1000人以上".split(",")[index]
        }


        /**
         * Inverse of getAgeInfo; codes outside 0..6 show as the first label.
         */
        fun getAgeName(index: Int): String {
            return when (index) {
                0 -> "不限"
                1 -> "18-20"
                2 -> "21-25"
                3 -> "26-30"
                4 -> "31-40"
                5 -> "41-50"
                6 -> "51以上"
                else -> "不限"
            }

        }

        fun getEduName(index: Int): String {
            return when (index) {
                0 -> "不限"
                1 -> "初中"
                2 -> "高中"
                3 -> "中专"
                4 -> "大专"
                5 -> "本科"
                6 -> "硕士"
                7 -> "硕士以上"
                else -> "不限"
            }
        }


        fun getExperienceName(index: Int): String {
            return when (index) {
                1 -> "应届生"
                2 -> "1年以内"
                3 -> "1-3年"
                4 -> "3-5年"
                5 -> "5-10年"
                6 -> "10年及以上"
                0 -> "不限"
                else -> "不限"
            }
        }

        /**
         * Only 1 gives the first label; every other value, including 0, gives the second.
         */
        fun getSexInfo(sex: Int): String {
            if(sex==1){
                return "男性"
            }else{
                return "女性"
            }

        }

        fun getSexName(index: Int): String {
            return when (index) {
                0 -> "不限"
                1 -> "限女性"
                2 -> "限男性"
                else -> "不限"
            }
        }

        /**
         * Inverse of getFulltimeIndex; any code other than 2 shows as the first label.
         */
        fun getFulltimeName(index: Int): String {
            return when (index) {
                1 -> "全职"
                2 -> "兼职"
                else -> "全职"
            }
        }

        fun getHeightName(index: Int): String {
            return when (index) {
                0 -> "不限"
                1 -> "150~160"
                2 -> "161-165"
                3 -> "166-170"
                4 -> "171-175"
                5 -> "176-180"
                6 -> "181-185"
                7 -> "186-190"
                8 -> "191-195"
                9 -> "196-200"
                else -> "不限"
            }
        }

    }
}
