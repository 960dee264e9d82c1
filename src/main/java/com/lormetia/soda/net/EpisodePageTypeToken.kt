/*
 * Keeps PageBean<ArrayList<Episode>> intact at runtime so list items become Episode objects.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Episode

class EpisodePageTypeToken: TypeToken<PageBean<ArrayList<Episode>>>() {

}
