/*
 * Keeps PageBean<ArrayList<LiveWarn>> parameterized so Gson builds LiveWarn list elements.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.bean.LiveWarn

class LiveWarnPageTypeToken: TypeToken<PageBean<ArrayList<LiveWarn>>>() {
}
