/*
 * Keeps PageBean<ArrayList<Podcast>> parameterized so Gson builds Podcast list elements.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Podcast

class PodcastPageTypeToken: TypeToken<PageBean<ArrayList<Podcast>>>() {
}
