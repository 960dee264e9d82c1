package com.lormetia.soda.ui.main.discover.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.entity.PlayChatBean
import java.io.Serializable

class EpisodeBannerExtra: Serializable {
    /**
     * Both "episode_summary" and "episode" fill this field. If both keys are present, the one
     * parsed last wins.
     */
    @SerializedName(value = "episode_summary", alternate = ["episode"])
    var episode: Episode? = null
    /**
     * This count is kept separately from listeningUsers, so it need not match that list's size.
     */
    var listeningUsersCount = 0
    var listeningUsers: ArrayList<User>? = null
    var topComments: ArrayList<Comment>? = null
    /**
     * Chats about the episode sent with an older banner payload, shown as bubbles by BannerAdapter.
     */
    var chat_list: ArrayList<PlayChatBean>? = null
}
