/*
 * Captures ResponseBean<SubscribeGuideWrapper> so the generic payload is parsed as
 * SubscribeGuideWrapper.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.main.subscribe.SubscribeGuideWrapper

class SubscribeGuideResponseTypeToken: TypeToken<ResponseBean<SubscribeGuideWrapper>>()
