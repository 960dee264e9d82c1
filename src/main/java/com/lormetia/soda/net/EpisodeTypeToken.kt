/*
 * Gson type token describing a single Episode for JSON deserialization.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Episode

class EpisodeTypeToken: TypeToken<Episode>() {
}
