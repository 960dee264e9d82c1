/*
 * Retains PageBean<ArrayList<Post>> at runtime so list entries deserialize as Post objects.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.main.subscribe.Post

class PostPageTypeToken: TypeToken<PageBean<ArrayList<Post>>>() {
}
