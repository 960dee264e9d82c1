package com.lormetia.soda.service

import com.google.android.exoplayer2.q1.c1

/**
 * Empty implementation of c1 passed to addAnalyticsListener in initPlayer.
 */
class NoOpAnalyticsListener : c1
