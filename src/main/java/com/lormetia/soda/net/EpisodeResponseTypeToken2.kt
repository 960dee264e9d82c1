/*
 * Type token for ResponseBean<Episode>, giving Gson the generic argument that erasure would lose.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.Episode

class EpisodeResponseTypeToken2: TypeToken<ResponseBean<Episode>>()
