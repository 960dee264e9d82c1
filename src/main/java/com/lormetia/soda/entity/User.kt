/*
 * Models a user profile that Gson can read from either camelCase or snake_case JSON keys, and
 * keeps the signed-in user in SpCache. The companion reads that cached copy back, treats the user
 * as logged in while both the "token" and "user" keys exist, and deletes both keys on logout.
 * doAfterDeserialize, the DeserializeCallback hook, keeps the numeric sex and the userSex name
 * consistent. Equality and hashing use only user_id, so isCurrentUser compares ids against the
 * cached user.
 */
package com.lormetia.soda.entity

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lormetia.soda.utils.DeserializeCallback
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.UriRouter
import java.io.Serializable

/**
 * For each annotated field, Gson writes the value name and accepts either the value or the
 * alternate name when reading.
 */
data class User(
    @SerializedName(value = "id", alternate = ["user_id"])
    var user_id: String? = null,
    @SerializedName(value = "nickName", alternate = ["nickname"])
    var nickname: String? = null,
    @SerializedName(value = "birthdayTimestamp", alternate = ["birthday_timestamp"])
    var birthday_timestamp: Long = 0,
    var sex: Int = 0,
    var userSex: String? = null,
    var sign: String? = null,
    var phone: String? = null,
    @SerializedName(value = "avatarImg", alternate = ["avatar_image"])
    var avatar_image: CoverImgBean? = null,
    @SerializedName(value = "backgroundImg", alternate = ["background_image"])
    var background_image: CoverImgBean? = null,
    @SerializedName(value = "isPodcastAuthor", alternate = ["is_podcast_author"])
    var is_podcast_author: Boolean = false,
    @SerializedName(value = "isFollowed", alternate = ["is_followed"])
    var is_followed: Boolean = false,
    @SerializedName(value = "isOfficial", alternate = ["is_official"])
    var is_official: Boolean = false,
    @SerializedName(value = "isInnerAdmin", alternate = ["is_inner_admin"])
    var is_inner_admin: Boolean = false,
    @SerializedName(value = "registrationTimestamp", alternate = ["registration_timestamp"])
    var regisitration_timestamp: Long = 0,
    var stat: BaseStatBean? = null,
    var base_trace: TraceBean? = null,
    @SerializedName(value = "is_can_be_rewarded", alternate = ["isCanBeRewarded"])
    var isCanBeRewarded: Boolean = false
) : Serializable, DeserializeCallback {

    override fun doAfterDeserialize() {
        // Keeps the name as parsed, because the next block may overwrite userSex and the second
        // step must convert the original name.
        var userSex2 = userSex
        // A sex of 0 or an index past the enum leaves userSex unchanged. For example, sex = 1 with
        // userSex null sets userSex to the name of UserSex.values()[1], and the second block is
        // skipped.
        if (sex != 0 && sex < UserSex.values().size) {
            userSex = UserSex.values()[sex].name
        }

        // A parsed name overrides sex with its type. valueOf throws IllegalArgumentException for a
        // name that is not a UserSex constant.
        if (userSex2 != null) {
            sex = UserSex.valueOf(userSex2!!).type
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        // Only the id is compared, so two users whose ids are both null are equal. This matches
        // hashCode.
        if (user_id != other.user_id) return false
        return true
    }

    override fun hashCode(): Int {
        return user_id?.hashCode() ?: 0
    }

    fun isAuthor(): Boolean {
        return is_podcast_author || is_official
    }

    companion object {
        fun loadCachedUser(): User? {
            // Reads the key that save writes. With no cached entry, the empty default makes Gson
            // return null.
            val user = SpCache["user", ""]
            return Gson().fromJson(user, User::class.java)
        }

        fun isLoggedIn(): Boolean {
            return SpCache.containsKey("token") && SpCache.containsKey("user")
        }

        fun isCurrentUser(user: User?): Boolean {
            // Because equals checks only ids, a fresh copy of the same user matches. With no
            // cached user, a null argument also returns true.
            return loadCachedUser() == user
        }

        fun logout() {
            // Removing both keys makes isLoggedIn return false.
            SpCache.remove("token")
            SpCache.remove("user")
        }

        // Replaces each |||soda://user/at...||| or |||soda://user/reply...||| link with "@" plus its nickname
        fun parseAllRich(content: String): String {
            // The lazy (.*?) stops at the first closing |||, so each link in a string is replaced
            // separately. Null params or a missing nickname give a bare "@".
            return "\\|\\|\\|soda://user/(at|reply)(.*?)\\|\\|\\|".toRegex()
                .replace(content){
                    "@" + (
                            UriRouter.parseUriParams(it.value.replace("|||", ""))
                                ?.get("nickname") ?: ""
                            )
                }
        }
    }

    fun save() {
        SpCache.put("user", this)
    }

    override fun toString(): String {
        return "User(user_id=$user_id, nickname=$nickname, birthday_timestamp=$birthday_timestamp, sex=$sex, userSex=$userSex, sign=$sign, phone=$phone, avatar_image=$avatar_image, background_image=$background_image, is_podcast_author=$is_podcast_author, is_followed=$is_followed, is_official=$is_official, is_inner_admin=$is_inner_admin, regisitration_timestamp=$regisitration_timestamp, stat=$stat, base_trace=$base_trace, isCanBeRewarded=$isCanBeRewarded)"
    }


}
