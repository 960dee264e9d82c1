package com.lormetia.soda.utils.span

import android.text.NoCopySpan
import kotlin.reflect.KClass

/**
 * 标记一段文字里放了哪一类 span（不参与绘制，也不随复制带走）。
 */
class ClassMarkerSpan(val spanClass: KClass<*>) : NoCopySpan
