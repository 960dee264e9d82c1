package com.lormetia.soda.entity

import java.io.Serializable

/**
 * Records which of three emoji reactions have been sent, and compares two instances by value
 * across all three flags.
 */
class EmojiStateBean : Serializable {
	var smile_emoji_send: Boolean = false
	var like_emoji_send: Boolean = false
	var dislike_emoji_send: Boolean = false

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as EmojiStateBean

		if (smile_emoji_send != other.smile_emoji_send) return false
		if (like_emoji_send != other.like_emoji_send) return false
		if (dislike_emoji_send != other.dislike_emoji_send) return false

		return true
	}

	override fun hashCode(): Int {
		// Boolean.hashCode gives 1231 for true and 1237 for false, so three false flags yield
		// (1237*31+1237)*31+1237 = 1228341.
		var result = smile_emoji_send.hashCode()
		result = 31 * result + like_emoji_send.hashCode()
		result = 31 * result + dislike_emoji_send.hashCode()
		return result
	}


}
