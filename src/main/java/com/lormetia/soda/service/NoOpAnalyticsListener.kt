package com.lormetia.soda.service

import com.google.android.exoplayer2.analytics.AnalyticsListener

/**
 * Empty implementation of AnalyticsListener passed to addAnalyticsListener in initPlayer.
 */
class NoOpAnalyticsListener : AnalyticsListener
