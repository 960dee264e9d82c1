/*
 * Serializable map from Long keys to their event list wrappers.
 */
package com.lormetia.soda.ui.play.model

import java.io.Serializable
import java.util.HashMap

data class EventMapWrapper(var responseMap: HashMap<Long, EventWrapper>) : Serializable
