/*
 * Retains the three-level ResponseBean<PageBean<ArrayList<DailyRecommendBean>>> type so Gson
 * parses every nested layer.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.daily.DailyRecommendBean

class DailyRecommendPageResponseTypeToken: TypeToken<ResponseBean<PageBean<ArrayList<DailyRecommendBean>>>>()
