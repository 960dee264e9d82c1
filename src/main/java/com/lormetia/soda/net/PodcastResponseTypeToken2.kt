/*
 * Type token for ResponseBean<Podcast>, preserving the generic argument that erasure would drop.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Podcast

class PodcastResponseTypeToken2: TypeToken<ResponseBean<Podcast>>()
