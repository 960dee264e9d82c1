/*
 * Foreground color span that also carries the link it colors.
 */
package com.lormetia.soda.utils.span

import android.text.style.ForegroundColorSpan
import com.lormetia.soda.view.inputlayout.QsLinkBean

data class QsWebUrlColorSpan(var color: kotlin.Int, var qslink: QsLinkBean?): ForegroundColorSpan(color)
