/*
 * Carries one optional no-argument callback, unset by default, for other code to set and call.
 */
package com.lormetia.soda.ui.main.record

import com.lormetia.soda.base.BaseViewModel

class RecordViewModel: BaseViewModel() {
    var uploadCallback: (() -> Unit)? = null
}
