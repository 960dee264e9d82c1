/*
 * Preserves the NoticePage<ArrayList<Notice>> type so Gson parses the page and each Notice inside.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticePage

class NoticePageTypeToken: TypeToken<NoticePage<ArrayList<Notice>>>() {
}
