/*
 * Builds rows for a list of reward orders, choosing one holder class for the whole list from a
 * single type value set through setViewType rather than from each item. RewardOrderViewHolder
 * writes a sentence whose wording depends on the order's rewardType and on whether rewardedUser's
 * user_id matches AppContext.instance().source, then sets a signed amount and its colour.
 * RewardPodcastOrderViewHolder writes a sentence naming rewardUser and the podcast. In both
 * holders, spans cover the name and title at character offsets counted from the fixed text around
 * them, so any change to the wording must also change those offsets.
 */
package com.lormetia.soda.ui.profile.account.reward

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.ui.profile.account.model.RewardType
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.CommentUserSpan
import com.lormetia.soda.utils.span.PodcastClickSpan

class AccountRewardAdapter(context: Context) : BaseAdapter<RewardOrder>(context) {
    /**
     * Returns the same value for every position, so all rows of one adapter share one holder
     * class; the value is whatever setViewType stored last, 1 by default.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    private var viewType = 1

    /**
     * Both branches inflate the same layout and differ only in the holder class; any viewType
     * other than AccountType.ACCOUNT_TYPE_PODCAST.value gets RewardOrderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RewardOrder> {
        val itemView: View
        if (viewType == AccountType.ACCOUNT_TYPE_PODCAST.value) {
            itemView = inflate(parent, R.layout.item_reward_podcast_list)
            return RewardPodcastOrderViewHolder(itemView)
        }
        itemView = inflate(parent, R.layout.item_reward_podcast_list)
        return RewardOrderViewHolder(itemView)
    }

    /**
     * Only stores the value and does not notify the list, so the fragment calls it before any
     * holder is created.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    internal inner class RewardOrderViewHolder(itemView: View) :
        BaseViewHolder<RewardOrder>(itemView) {

        /**
         * Has five wordings: one for the podcast type, and two each for the person type and for
         * all other types. In those two pairs, a match on AppContext.instance().source leads with
         * rewardUser's nickname and shows a plus amount in redheart; otherwise a fixed prefix
         * comes before rewardedUser's nickname and the amount is minus in reward_green. The
         * podcast wording is always minus and green.
         */
        override fun bind(position: Int, model: RewardOrder?) {
            if (model != null) {
                if (model.rewardType == RewardType.REWARD_TYPE_PODCAST) {
                    // The title follows three fixed characters, so the span runs from 3 to 3 plus
                    // the title length; a 5-character title is spanned from 3 to 8. With a null
                    // summary the title is empty and no span is set.
                    val ss = SpannableString("你给《${model.rewardPodcastSummary?.title ?: ""}》打了汽")
                    model.rewardPodcastSummary?.let {
                        ss.setSpan(PodcastClickSpan(it), 3, 3 + (model.rewardPodcastSummary?.title?.length?:0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                    itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "-${model.coinAmount}"
                    itemView.findViewById<TextView>(R.id.reward_podcast_amount).setTextColor(ContextCompat
                        .getColor(itemView.context, R.color.reward_green))
                } else
                if (model.rewardType == RewardType.REWARD_TYPE_PERSON) {
                    // A null rewardedUser makes the left side null, so this branch is then taken
                    // only if source is null as well.
                    if (model.rewardedUser?.user_id == AppContext.instance().source) {
                        val ss = SpannableString("${model.rewardUser?.nickname ?: ""} 给你打了汽")
                        // The nickname opens the text, so the span runs from 0 to its length; a
                        // missing nickname gives an empty span at 0.
                        ss.setSpan(CommentUserSpan(model.rewardUser, R.color.redheart), 0, (model.rewardUser?.nickname?.length?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "+${model.coinAmount}"
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).setTextColor(ContextCompat
                            .getColor(itemView.context, R.color.redheart))
                    } else {
                        val ss = SpannableString("你给 ${model.rewardedUser?.nickname ?: ""} 打了汽")
                        // Three fixed characters, the last a space, come before the nickname,
                        // hence offset 3; a 4-character nickname is spanned from 3 to 7. The same
                        // offset holds at the matching line of the last branch.
                        ss.setSpan(CommentUserSpan(model.rewardedUser, R.color.redheart), 3, 3 + (model.rewardedUser?.nickname?.length?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "-${model.coinAmount}"
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).setTextColor(ContextCompat
                            .getColor(itemView.context, R.color.reward_green))
                    }
                } else {
                    // Every rewardType other than podcast and person lands here, with the same
                    // received-or-given split but its own wording.
                    if (model.rewardedUser?.user_id == AppContext.instance().source) {
                        val ss = SpannableString("${model.rewardUser?.nickname ?: ""} 给你的单集打了汽")
                        ss.setSpan(CommentUserSpan(model.rewardUser, R.color.redheart), 0, (model.rewardUser?.nickname?.length?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "+${model.coinAmount}"
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).setTextColor(ContextCompat
                            .getColor(itemView.context, R.color.redheart))
                    } else {
                        val ss = SpannableString("你给 ${model.rewardedUser?.nickname ?: ""} 的单集打了汽")
                        ss.setSpan(CommentUserSpan(model.rewardedUser, R.color.redheart), 3, 3 + (model.rewardedUser?.nickname?.length?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "-${model.coinAmount}"
                        itemView.findViewById<TextView>(R.id.reward_podcast_amount).setTextColor(ContextCompat
                            .getColor(itemView.context, R.color.reward_green))
                    }
                }
                // A TextView needs a movement method before spans in its text can react to taps,
                // so this is set after the text in every branch.
                itemView.findViewById<TextView>(R.id.reward_podcast_text).movementMethod = ClickableLinkMovement.getOrCreate()
                itemView.findViewById<TextView>(R.id.reward_podcast_date).text =
                    DateUtils.formatRelativeTimeSeconds(model.payConfirmTimestamp)

            }
        }
    }

    /**
     * Chosen when the adapter's type equals AccountType.ACCOUNT_TYPE_PODCAST.value; its amount is
     * always written with a plus sign.
     */
    internal inner class RewardPodcastOrderViewHolder(itemView: View) : BaseViewHolder<RewardOrder>(itemView) {
        override fun bind(position: Int, model: RewardOrder?) {
            if (model != null) {
                val userSpan = CommentUserSpan(model.rewardUser, R.color.redheart)
                // The text is only shown when the rewarded podcast is known
                model.rewardPodcastSummary?.let {
                    val ss = SpannableString("${model.rewardUser?.nickname ?: ""} 给你的节目《${it.title}》打了汽")
                    ss.setSpan(userSpan, 0, (model.rewardUser?.nickname?.length?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Seven fixed characters (a space, five characters and the opening bracket)
                    // follow the nickname, so the title span starts at 7 plus the nickname length;
                    // a 4-character nickname and a 6-character title give the range 11 to 17.
                    ss.setSpan(PodcastClickSpan(it),  7 + (model.rewardUser?.nickname?.length?: 0)
                        , 7 + (model.rewardUser?.nickname?.length?: 0) +
                                (it.title?.length?:0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.findViewById<TextView>(R.id.reward_podcast_text).text = ss
                }
                itemView.findViewById<TextView>(R.id.reward_podcast_amount).text = "+${model.coinAmount}"
                itemView.findViewById<TextView>(R.id.reward_podcast_text).movementMethod = ClickableLinkMovement.getOrCreate()
                itemView.findViewById<TextView>(R.id.reward_podcast_date).text = DateUtils
                    .formatRelativeTimeSeconds(model.payConfirmTimestamp)

            }
        }
    }
}
