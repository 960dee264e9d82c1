/*
 * Gson type token that resolves to EpisodeDetail for parsing JSON into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.episode.EpisodeDetail

class EpisodeDetailTypeToken: TypeToken<EpisodeDetail>() {
}
