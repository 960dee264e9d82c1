/*
 * Captures ResponseBean<Podcast> so the wrapper's generic payload is parsed as a Podcast.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Podcast

class PodcastResponseTypeToken: TypeToken<ResponseBean<Podcast>>()
