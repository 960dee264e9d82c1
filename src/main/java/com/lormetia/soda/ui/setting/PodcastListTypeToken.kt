/*
 * Gives Gson the full ArrayList<Podcast> type, so cached podcast lists deserialize with Podcast
 * elements.
 */
package com.lormetia.soda.ui.setting

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Podcast

internal class PodcastListTypeToken: TypeToken<ArrayList<Podcast>>() { }
