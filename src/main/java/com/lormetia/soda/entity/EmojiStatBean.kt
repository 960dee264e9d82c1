package com.lormetia.soda.entity

import java.io.Serializable

/**
 * Holds three emoji reaction counts with value equality: equals compares all three counts, and
 * hashCode folds them with a multiplier of 31.
 */
class EmojiStatBean : Serializable {
	var smile_emoji_count: Int = 0
	var like_emoji_count: Int = 0
	var dislike_emoji_count: Int = 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as EmojiStatBean

		if (smile_emoji_count != other.smile_emoji_count) return false
		if (like_emoji_count != other.like_emoji_count) return false
		if (dislike_emoji_count != other.dislike_emoji_count) return false

		return true
	}

	override fun hashCode(): Int {
		// For example, counts of 1, 2 and 3 give (1*31+2)*31+3 = 1026.
		var result = smile_emoji_count
		result = 31 * result + like_emoji_count
		result = 31 * result + dislike_emoji_count
		return result
	}

}
