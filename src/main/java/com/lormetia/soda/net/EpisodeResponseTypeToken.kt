/*
 * Captures ResponseBean<Episode> so Gson fills the wrapper's generic payload as an Episode.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Episode

class EpisodeResponseTypeToken: TypeToken<ResponseBean<Episode>>()
