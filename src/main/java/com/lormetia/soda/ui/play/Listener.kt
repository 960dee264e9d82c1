/*
 * Serializable holder of a nullable list of users in user_summaries.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.entity.User
import java.io.Serializable

class Listener :
    Serializable {
    var user_summaries: ArrayList<User>? = null
}
