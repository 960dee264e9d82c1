/*
 * Preserves PageBean<ArrayList<Comment>> as a parameterized Type so Gson builds Comment list
 * elements.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.play.model.Comment

class CommentPageTypeToken: TypeToken<PageBean<ArrayList<Comment>>>() {
}
