/*
 * Shows a user profile screen that serves both the signed-in user's own page and another user's
 * page, switching layout, tabs, click targets and actions by comparing the shown id with
 * AppContext.instance.userId. setupView binds the layout. initData reads the "id" and "isMy"
 * arguments and subscribes to the view model's user and user-info LiveData. initView wires clicks,
 * the reward and payment dialogs and the scroll effect. onResume calls refresh, which asks the
 * view model to load user info; the resulting userInfoLiveData update flows through bindUserInfo
 * into showListenDuration, setupTabs, bindUserRewardState and bindUser. userId, fragments,
 * imageGuid and params are shared state: the tab set is rebuilt in place in fragments, and
 * imageGuid plus params carry a picked avatar or banner from the click handler through
 * onActivityResult to the upload call.
 */
package com.lormetia.soda.ui.main.my

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.example.media.MediaSelector
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BlockListManager
import com.lormetia.soda.base.ReportMorePopup
import com.lormetia.soda.databinding.ProfileFragmentLayoutBinding
import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.UserDetail
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audiolist.AudioListActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.notice.NoticeActivity
import com.lormetia.soda.ui.profile.FansActivity
import com.lormetia.soda.ui.profile.ProfileLikeFragment
import com.lormetia.soda.ui.profile.ProfilePlayListFragment
import com.lormetia.soda.ui.profile.account.PayWayListDialog
import com.lormetia.soda.ui.profile.account.RewardDialog
import com.lormetia.soda.ui.profile.account.model.BindType
import com.lormetia.soda.ui.profile.adapter.ProfilePodcastListAdapter
import com.lormetia.soda.ui.profile.episode.MyEpisodeFragment
import com.lormetia.soda.ui.profile.follow.FollowActivity
import com.lormetia.soda.ui.profile.play.ProfilePlayActivity
import com.lormetia.soda.ui.profile.play.ProfilePlayViewModel
import com.lormetia.soda.ui.profile.presenter.ProfilePresenter
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.ui.profile.recommend.ProfileRecommendFragment
import com.lormetia.soda.ui.profile.statistic.TimeLengthStatisticActivity
import com.lormetia.soda.ui.user.UserInfoEditActivity
import com.lormetia.soda.ui.user.v.UserInfoPresenter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlin.math.min

/**
 * viewModel, used throughout, is inherited from BaseFragment; every UI write goes through the
 * nullable binding, so calls made before setupView runs change nothing.
 */
class ProfileFragment : BaseFragment<ProfilePresenter>() {
    /**
     * Defaults to true and is overwritten from the "isMy" argument in initData;
     * bindUserRewardState does not read it but works from its own local isMine, derived from the
     * loaded summary's user_id.
     */
    private var isMine = true
    /**
     * Falls back to the signed-in user's id when the "id" argument is missing or empty, so that
     * case is treated as the own profile everywhere userId is compared with
     * AppContext.instance.userId.
     */
    var userId: String? = null
        private set
    /**
     * Created on first use, so requireContext is only called once the fragment is attached; only
     * onActivityResult uses it, to upload a picked avatar or banner.
     */
    val userInfo by lazy {
        UserInfoPresenter(requireContext(), this@ProfileFragment)
    }

    /**
     * Null until setupView binds the inflated view; initView returns early while it is null and
     * every other use is null-safe.
     */
    var binding: ProfileFragmentLayoutBinding? = null
        private set
    /**
     * The four tab fragments are created once and reused; setupTabs only decides which of them are
     * in the pager, so each keeps the id it was given in initData.
     */
    var likeFragment = ProfileLikeFragment()
        private set
    var episodeFragment = MyEpisodeFragment()
        private set
    var recommendFragment = ProfileRecommendFragment()
        private set
    var playListFragment = ProfilePlayListFragment()
        private set

    /**
     * The same list instance is handed to every ViewPageAdapter; setupTabs clears and refills it
     * in place and compares it with a snapshot to decide whether a new adapter is needed.
     */
    private var fragments = arrayListOf<Fragment>()
    var pageAdapter: ViewPageAdapter? = null
    var nicknameView: TextView? = null
    var signView: TextView? = null
    var avatarImage: ImageView? = null
    /**
     * Names which image the next media pick replaces: set to "avatar_image_guid" or
     * "banner_image_guid" before the picker opens, then read in onActivityResult as both the
     * params key and the choice of preview view.
     */
    var imageGuid: String = ""
    var bannerImage: ImageView? = null
    /**
     * Holds the picked file path keyed by imageGuid until the upload callback clears it.
     */
    var params: MutableMap<String, Any> = mutableMapOf()
        private set
    var officialBadge: ImageView? = null
    /**
     * Only wired up on another user's profile, where its callback toggles that user's block state.
     */
    val reportPop by lazy { ReportMorePopup(requireContext()) }

    /**
     * Built in initView; the value chosen in the dialog is forwarded to viewModel.rewardUser.
     */
    var rewardDialog: RewardDialog? = null
    var payWayListDialog: PayWayListDialog? = null
        private set
    /**
     * Scoped to the activity, so this instance is shared with the host activity and any other
     * fragment that asks the same provider.
     */
    val mainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_fragment_layout
    }

    /**
     * Reads the arguments, sets visibility from the block list and isMine, hands the user id to
     * the tab fragments, builds an initial tab set and starts observing the view model. For the
     * own profile it also listens for bus refresh events and checks bound accounts.
     */
    override fun initData() {
        userId = arguments?.getString("id")
        // With no id the cached user is shown at once, before any network load, and the page
        // becomes the own profile.
        if (userId.isNullOrEmpty()) {
            viewModel.userLiveData.value = User.loadCachedUser()
            userId = AppContext.instance.userId
        }
        // Checked once here; after that the report popup callback keeps tabLayout and viewPager in
        // step with the block list.
        if (BlockListManager.blockedIds.contains(userId)) {
            binding?.tabLayout?.visibility = View.GONE
            binding?.viewPager?.visibility = View.GONE
        } else {
            binding?.tabLayout?.visibility = View.VISIBLE
            binding?.viewPager?.visibility = View.VISIBLE
        }
        // Stays true both when there are no arguments and when the "isMy" key is absent.
        isMine = arguments?.getBoolean("isMy", true) ?: true

        if (isMine) {
            binding?.contentFrame?.visibility = View.VISIBLE
            binding?.coverImage?.visibility = View.GONE
            binding?.bottomFrame?.visibility = View.VISIBLE
            binding?.headerFrame?.visibility = View.GONE
        } else {
            binding?.contentFrame?.visibility = View.GONE
            binding?.coverImage?.visibility = View.VISIBLE
            binding?.bottomFrame?.visibility = View.GONE
            binding?.headerFrame?.visibility = View.VISIBLE
            // Blocking or unblocking the user toggles the content tabs
            reportPop.callback = {
                if (BlockListManager.blockedIds.contains(userId)) {
                    BlockListManager.blockedIds.remove(userId)
                    binding?.tabLayout?.visibility = View.VISIBLE
                    binding?.viewPager?.visibility = View.VISIBLE
                } else {
                    BlockListManager.blockedIds.add(userId)
                    binding?.tabLayout?.visibility = View.GONE
                    binding?.viewPager?.visibility = View.GONE
                }
            }
            // Anchors the report popup to the header frame and passes the shown user's id.
            binding?.headerFrame?.setOnClickListener {
                reportPop.showForUser(userId, binding?.headerFrame)
            }
        }

        // episodeFragment receives the id through a property, while the other three share a single
        // Bundle instance carrying it under "id".
        episodeFragment.userId = userId
        val bundle = Bundle()
        bundle.putString("id", userId)
        likeFragment.arguments = bundle
        recommendFragment.arguments = bundle
        playListFragment.arguments = bundle

        // With a null stat the fragment list is not rebuilt; on the first call fragments is empty,
        // so oldFragments.isEmpty() forces an update, and the pager gets an adapter over zero
        // fragments with an empty title array.
        setupTabs(null)
        // Both observers use the fragment as lifecycle owner; bindUserInfo also calls bindUser
        // with the detail summary, so the same views can be written through either path.
        viewModel.userLiveData?.observe(this) {
            bindUser(it)
        }
        viewModel.userInfoLiveData.observe(this) {
            bindUserInfo(it)
        }
        // Own-profile-only wiring: either bus event reloads user info, the unread dot is
        // refreshed, and the bound-account check can only set AppContext flags to true, one per
        // bound type found; a null boundTypes list changes nothing.
        if (userId == AppContext.instance.userId) {
            LiveDataBus.get().with("UPDATE_PROFILE_SUBSCRIBE").observe(this) {
                viewModel.loadUserInfo(userId)
            }
            LiveDataBus.get().with("UPDATE_PROFILE").observe(this) {
                viewModel.loadUserInfo(userId)
            }
            refreshUnreadState()
            SodaApi2.instance.checkBoundAccounts().subscribe { types ->
                if (types.boundTypes?.contains(BindType.BIND_TYPE_ALIPAY) == true) {
                    AppContext.instance.isForceUpdate = true
                }
                if (types.boundTypes?.contains(BindType.BIND_TYPE_WEIXIN) == true) {
                    AppContext.instance.googleEnabled = true
                }
                if (types.boundTypes?.contains(BindType.BIND_TYPE_PHONE) == true) {
                    AppContext.instance.isLoggedIn = true
                }
            }
        }
    }

    /**
     * Caches header views, attaches the first adapter and connects all click handlers, dialogs and
     * view-model callbacks; it depends on binding having been set by setupView.
     */
    override fun initView(view: View) {
        val binding = binding ?: return
        nicknameView = binding.root.findViewById(R.id.profile_name)
        signView = binding.root.findViewById(R.id.profile_desc)
        officialBadge = binding.root.findViewById(R.id.is_auther)

        // This adapter wraps the shared fragments list; setupTabs swaps in a new adapter whenever
        // the tab set changes.
        pageAdapter = ViewPageAdapter(childFragmentManager, fragments)
        binding.viewPager.adapter = pageAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.descLayout?.profileEditInfo?.setOnClickListener {
            // Saves the current user, if one is loaded, before the editor opens.
            viewModel.userLiveData?.value?.save()
            UserInfoEditActivity.start(requireActivity())
        }
        binding.normalHeaderLayout.profileHead.setOnClickListener {
            onAvatarClick()
        }
        // On API 29 and above these three frames are excluded from the system's automatic dark
        // theming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.bottomFrame.isForceDarkAllowed = false
            binding.contentFrame.isForceDarkAllowed = false
            binding.coverImage.isForceDarkAllowed = false
        }
        binding.bottomFrame.setOnClickListener {
            NoticeActivity.start(requireActivity())
        }
        binding.contentFrame.setOnClickListener {
            mainViewModel.episodeResultCallback?.invoke(true)
        }
        binding.headerFrame.setOnClickListener { }
        // moreImage fades in over the first 250 px of scroll: scrollY 125 gives alpha 0.5, and 250
        // or more stays at 1. Below API 23 the same formula runs from a ViewTreeObserver listener
        // that reads scrollY itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                binding.moreImage.alpha = min(scrollY / 250.0f, 1f)
            })
        } else {
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
                binding.moreImage.alpha = min(binding.scrollView.scrollY / 250.0f, 1f)
            }
        }
        LiveDataBus.get().with("UPDATE_NOTICE").observe(this) {
            refreshUnreadState()
        }
        binding.normalHeaderLayout.profileBgClick.setOnClickListener {
            onBannerCoverClick(it)
        }
        binding.podcastHeaderLayout.profileBgClick.setOnClickListener {
            onBannerCoverClick(it)
        }
        binding.podcastHeaderLayout.profileHead.setOnClickListener {
            onAvatarClick()
        }
        // The three history tiles follow one rule: the own profile opens a full list, while
        // another user's profile opens the first top episode of the matching stat; a null or empty
        // list, or a null first element, does nothing. fourthLayout maps to will_play, thirdLayout
        // to playing, secondLayout to finished.
        binding.historyLayout?.fourthLayout?.setOnClickListener {
            if (userId == AppContext.instance.userId) {
                AudioListActivity.start(requireActivity())
            } else {
                val episodes = viewModel.userInfoLiveData.value?.will_play_listening_stat?.top_episode_summaries
                if (!episodes.isNullOrEmpty()) {
                    episodes[0]?.let { episode ->
                        EpisodeDetailActivity.start(requireActivity(), episode)
                    }
                }
            }
        }
        binding.historyLayout?.thirdLayout?.setOnClickListener {
            if (userId == AppContext.instance.userId) {
                ProfilePlayActivity.launch(
                    requireActivity(), ProfilePlayViewModel.TYPE_LISTENED, userId
                )
            } else {
                val episodes = viewModel.userInfoLiveData.value?.playing_listening_stat?.top_episode_summaries
                if (!episodes.isNullOrEmpty()) {
                    episodes[0]?.let { episode ->
                        EpisodeDetailActivity.start(requireActivity(), episode)
                    }
                }
            }
        }
        binding.historyLayout?.secondLayout?.setOnClickListener {
            if (userId == AppContext.instance.userId) {
                ProfilePlayActivity.launch(requireActivity(),
                    ProfilePlayViewModel.TYPE_FINISHED,
                    userId)
            } else {
                val episodes = viewModel.userInfoLiveData.value?.finished_play_listening_stat?.top_episode_summaries
                if (!episodes.isNullOrEmpty()) {
                    episodes[0]?.let { episode ->
                        EpisodeDetailActivity.start(requireActivity(), episode)
                    }
                }
            }
        }
        // The handler always returns true, so the long press is consumed.
        nicknameView?.setOnLongClickListener {
            onNicknameLongClick(it)
        }
        binding.listenersLayout.root.setOnClickListener {
            onDurationLabelClick(it)
        }
        binding.podcastHeaderLayout.profileTimeLayout.setOnClickListener {
            onDurationIconClick(it)
        }
        binding.normalHeaderLayout.profileTimeLayout.setOnClickListener {
            onDurationIconClick(it)
        }
        // On success the view model reports a count; the dialog closes and rewardAnimator plays
        // with that count.
        rewardDialog = RewardDialog(requireActivity()) {
            viewModel.rewardUser(it)
        }
        binding.descLayout.profileReward.setOnClickListener {
            onRewardClick(it)
        }
        viewModel.rewardSuccessCallback = { count ->
            rewardDialog?.dismiss()
            binding.rewardAnimator?.playReward(count = count)
        }
        // The callback's index picks the payment call: 0 goes to payOrderStr, any other value to
        // payOrderNo. A missing dialog yields -1, and an amount of 0 or less shows a toast and
        // clears submitting so the user can pick again while the dialog stays open.
        payWayListDialog = PayWayListDialog(requireActivity()) { i ->
            val amount = payWayListDialog?.getSelectedAmount() ?: -1
            if (amount <= 0) {
                ToastUtils.showStyled(requireActivity(), "请选择充值金额")
                payWayListDialog?.submitting = false
                return@PayWayListDialog
            }
            val price = if (AppContext.isNightMode()) {
                amount.toFloat()
            } else {
                amount.toFloat() * 100
            }
            if (i == 0) {
                viewModel.payOrderStr(requireActivity(), price)
            } else {
                viewModel.payOrderNo(requireActivity(), price)
            }
            payWayListDialog?.dismiss()
        }

        // Shown when the view model reports an insufficient balance; the listener is given this
        // fragment and the count so the recharge flow can continue from it.
        viewModel.balanceNotEnoughCallback = { count ->
            DialogUtils.showDialog(
                requireActivity(),
                message = "余额不足，要充点才能继续请喝汽水了，充点啊",
                negativeBtnText = "取消",
                positiveBtnText = "充点",
                confirmDialogListener = PayWayClickListener(this, count)
            )
        }
    }

    /**
     * The layout is already inflated, so DataBindingUtil.bind attaches a binding to the existing
     * view instead of inflating a new one.
     */
    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    /**
     * Called from onResume, so every return to this page reloads the profile from the view model.
     */
    fun refresh() {
        viewModel.loadUserInfo(userId)
    }

    override fun onResume() {
        super.onResume()
        // The page-view event records the viewer's id and the shown id joined by " to  ".
        QsAppLogWrapper.onPageView(
            "个人主页", mapOf("event" to AppContext.instance.userId + " to  " + userId).toMutableMap()
        )
        refresh()
    }

    /**
     * The unread dot needs all three conditions: the stored "unRead" flag, an own-id match and
     * isMine; it is also re-checked on every UPDATE_NOTICE event.
     */
    fun refreshUnreadState() {
        if (SpCache.get("unRead", false) && userId == AppContext.instance.userId && isMine) {
            binding?.shareImage?.visibility = View.VISIBLE
        } else {
            binding?.shareImage?.visibility = View.GONE
        }
    }

    /**
     * A null user leaves the views untouched. An empty sign becomes the placeholder string on the
     * own profile; on another profile it stays empty and the sign view is hidden.
     */
    fun bindUser(user: User?) {
        if (user == null) return
        nicknameView?.text = user.nickname
        var signContent: CharSequence? = user.sign
        if (signContent.isNullOrEmpty() && userId == AppContext.instance.userId) {
            signContent = getString(R.string.empty_sign)
        }
        signContent = signContent ?: ""
        signView?.text = signContent
        if (signContent.isEmpty()) {
            signView?.visibility = View.GONE
        } else {
            signView?.visibility = View.VISIBLE
        }
        // moreImage starts with a fixed grey background and is only multiply-tinted with the
        // cover's main color when background_image and its main_color are both present.
        binding?.moreImage?.setBackgroundColor(Color.parseColor("#4c4c4c"))
        val coverColor = ColorUtils.parseColorOrDefault(requireContext(), user.background_image?.main_color)
        val background = user.background_image
        if (background != null && background.main_color != null) {
            val colorStates =
                arrayOf(intArrayOf(android.R.attr.state_enabled))
            val colors = intArrayOf(coverColor)
            binding?.moreImage?.backgroundTintList = ColorStateList(colorStates, colors)
            binding?.moreImage?.backgroundTintMode = PorterDuff.Mode.MULTIPLY
        }
        // The follow button's text, background and text color follow is_followed; the click
        // listener is replaced on every bind, so it always toggles the most recently bound
        // user_id.
        if (user.is_followed) {
            binding?.descLayout?.profileEditFollow?.text = getString(R.string.followed)
            binding?.descLayout?.profileEditFollow?.background =
                resources.getDrawable(R.drawable.shape_bg_grey_btn)
            binding?.descLayout?.profileEditFollow?.setTextColor(resources.getColor(R.color.font_333333_100))
        } else {
            binding?.descLayout?.profileEditFollow?.text = getString(R.string.follow)
            binding?.descLayout?.profileEditFollow?.background =
                resources.getDrawable(R.drawable.shape_bg_theme_btn)
            binding?.descLayout?.profileEditFollow?.setTextColor(Color.WHITE)
        }
        binding?.descLayout?.profileEditFollow?.setOnClickListener {
            viewModel.toggleFollow(user.user_id)
        }
    }

    /**
     * All three stacks are cleared first, so stale covers disappear even when info is null. Count
     * texts and stacks are crossed: thirdCountText with firstStack shows will_play,
     * secondCountText with secondStack shows playing, firstCountText with thirdStack shows
     * finished; a null stat shows a count of 0.
     */
    private fun bindUserInfo(info: UserInfo?) {
        binding?.historyLayout?.firstStack?.setData(null, 0)
        binding?.historyLayout?.secondStack?.setData(null, 1)
        binding?.historyLayout?.thirdStack?.setData(null, 2)
        if (info == null) return
        binding?.historyLayout?.thirdCountText?.text =
            "想听·${info.will_play_listening_stat?.play_count ?: 0}"
        binding?.historyLayout?.firstStack?.setData(
            info.will_play_listening_stat?.top_episode_summaries, 0
        )
        binding?.historyLayout?.secondCountText?.text =
            "听过·${info.playing_listening_stat?.play_count ?: 0}"
        binding?.historyLayout?.secondStack?.setData(
            info.playing_listening_stat?.top_episode_summaries, 1
        )
        binding?.historyLayout?.firstCountText?.text =
            "听完·${info.finished_play_listening_stat?.play_count ?: 0}"
        binding?.historyLayout?.thirdStack?.setData(
            info.finished_play_listening_stat?.top_episode_summaries, 2
        )
        binding?.listenersLayout?.stackView?.setData(info.playing_listening_stat?.top_episode_summaries)

        // A null detail stops here and leaves the header, tabs and duration from the previous
        // bind. The local isMine compares the summary's user_id with the signed-in id and does not
        // use the "isMy" argument.
        val detail = info.detail ?: return
        val isMine = detail.summary?.user_id == AppContext.instance.userId
        showListenDuration(detail.stat?.listening_total_seconds ?: 0L)
        setupTabs(detail.stat)
        bindUserRewardState(detail, isMine)
        detail.summary?.let {
            bindUser(it)
        }
    }

    /**
     * Podcast authors get the podcast header, badge and podcast list; other users get the normal
     * header with the badge shown only for is_official. Afterwards the edit or follow button and
     * the listen-together row are chosen by isMine.
     */
    private fun bindUserRewardState(detail: UserDetail, isMine: Boolean) {
        if (detail.summary?.is_podcast_author == true) {
            val rewardTips = SpCache.get("IS_USER_REWARD_TIPS", true)
            if (!isMine && detail.summary?.isCanBeRewarded == true && AppContext.instance.isPrivacyAgreed) {
                // SpCache keeps the one-time flag; once it is stored as false, later binds skip
                // showing the tip, though the fade animator below still starts whenever the outer
                // condition holds, fading the tip after 3000 ms over 300 ms.
                if (rewardTips && AppContext.instance.isPrivacyAgreed) {//仅执行一次
                    binding?.descLayout?.rewardTips?.visibility = View.VISIBLE
                    SpCache.put("IS_USER_REWARD_TIPS", false)
                }
                val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                   binding?.descLayout?.rewardTips, "alpha", 1f, 0f
                )
                objectAnimator.duration = 300
                objectAnimator.startDelay = 3000
                objectAnimator.start()
                binding?.descLayout?.profileReward?.visibility = View.VISIBLE
            } else {
                binding?.descLayout?.rewardTips?.visibility = View.GONE
            }
            officialBadge?.visibility = View.VISIBLE
            binding?.podcastHeaderLayout?.root?.visibility = View.VISIBLE
            binding?.normalHeaderLayout?.root?.visibility = View.GONE
            binding?.listenersLayout?.root?.visibility = View.GONE
            bindUserHeader(binding?.podcastHeaderLayout?.root, detail)
            // The podcast strip is shown only when creativePodcastSummaries has at least one
            // entry.
            if (detail.creativePodcastSummaries.isNullOrEmpty()) {
                binding?.podcastContentLayout?.root?.visibility = View.GONE
            } else {
                binding?.podcastContentLayout?.root?.visibility = View.VISIBLE
                initPodcastContent(detail.creativePodcastSummaries)
            }
            binding?.descLayout?.profileDesc?.setTextColor(resources.getColor(R.color.white))
        } else {
            if (detail.summary?.is_official == true) {
                officialBadge?.visibility = View.VISIBLE
            } else {
                officialBadge?.visibility = View.GONE
            }
            binding?.podcastHeaderLayout?.root?.visibility = View.GONE
            binding?.normalHeaderLayout?.root?.visibility = View.VISIBLE
            binding?.podcastContentLayout?.root?.visibility = View.GONE
            // The own normal profile moves the duration out of the header into listenersLayout and
            // sets 30 dp left and right margins on the stat row.
            if (isMine) {
                binding?.normalHeaderLayout?.profileTimeLayout?.visibility = View.GONE
                binding?.listenersLayout?.root?.visibility = View.VISIBLE
                binding?.normalHeaderLayout?.let { header ->
                    val layoutParams = header.profileStatLayout.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.leftMargin = DensityUtils.dp(requireContext(), 30f)
                    layoutParams.rightMargin = DensityUtils.dp(requireContext(), 30f)
                }
            } else {
                binding?.normalHeaderLayout?.profileTimeLayout?.visibility = View.VISIBLE
                binding?.listenersLayout?.root?.visibility = View.GONE
            }

            binding?.descLayout?.profileDesc?.setTextColor(resources.getColor(R.color.font_666666_100))
            bindUserHeader(binding?.normalHeaderLayout?.root, detail)
        }
        if (isMine) {
            binding?.descLayout?.profileEditInfo?.visibility = View.VISIBLE
            binding?.descLayout?.profileEditFollow?.visibility = View.GONE
            binding?.contentLayout?.visibility = View.GONE
        } else {
            binding?.descLayout?.profileEditInfo?.visibility = View.GONE
            binding?.descLayout?.profileEditFollow?.visibility = View.VISIBLE
            // The listen-together row is hidden when the total is exactly 0; its title is built by
            // the view model from the seconds and the contentLayout view.
            if (detail.listenTogetherTotalSeconds == 0L) {
                binding?.contentLayout?.visibility = View.GONE
            } else {
                binding?.contentLayout?.visibility = View.VISIBLE
            }
            binding?.let {
                it.titleText.text =
                    viewModel.buildListenTogetherText(detail.listenTogetherTotalSeconds, it.contentLayout)
            }
        }
    }

    /**
     * Shared by both header layouts. The avatar and banner views are looked up again in the header
     * now shown, so a later onActivityResult previews the picked image in the visible header. Both
     * count cards open a list for the summary's user_id.
     */
    private fun bindUserHeader(header: View?, detail: UserDetail) {
        header ?: return
        avatarImage = header.findViewById(R.id.profile_head)//这里要重新绑定一下 因为下面要对imageView进行赋值
        bannerImage = header.findViewById(R.id.profile_bg)
        ImageLoader.load(requireContext(),
            avatarImage,
            detail.summary?.avatar_image?.mini_size_url)
        ImageLoader.load(requireContext(),
            bannerImage,
            detail.summary?.background_image?.base_url)
        val layoutCreatedContributionCounts = header.findViewById<View>(R.id.profile_follow_layout)
        layoutCreatedContributionCounts?.setOnClickListener {
            onCreatedContributionCountsCardClick(detail, it)
        }
        val layoutFansCounts = header.findViewById<View>(R.id.profile_fans_layout)
        layoutFansCounts?.setOnClickListener {
            onFansCardClick(detail, it)
        }
        // Following combines subscriptions and follows: subscribe_count 3 and follows_count 5 show
        // "8"; a null stat shows "0".
        val followingCount = (detail.stat?.subscribe_count ?: 0) + (detail.stat?.follows_count ?: 0)
        header.findViewById<TextView>(R.id.profile_follow_tv).text = followingCount.toString()
        header.findViewById<TextView>(R.id.profile_fans_tv).text =
            (detail.stat?.fans_count ?: 0).toString()
    }

    private fun onCreatedContributionCountsCardClick(detail: UserDetail, view: View) {
        FollowActivity.start(requireContext(), detail.summary?.user_id)
    }

    private fun onFansCardClick(detail: UserDetail, view: View) {
        FansActivity.start(requireContext(), detail.summary?.user_id)
    }

    /**
     * Rounds to whole minutes, where a remainder above 30 s rounds up and exactly 30 does not, and
     * carries a 60th minute into hours. Example: 3725 s gives 1 h, 2 min, 5 s, so the text is "1h
     * 2min". 3599 s gives 59 min plus 59 s, which rounds to 60 min and carries to "1h ".
     */
    private fun showListenDuration(second: Long) {
        var hourUnit = second / 3600
        var minuteUnit = second % 3600 / 60
        val delta = second % 60
        val spanBuilder = StringBuilder()
        var hourSizeSpan: RelativeSizeSpan? = null
        var hourSpanStart = 0
        var minuteSizeSpan: RelativeSizeSpan? = null
        var minuteSpanStart = 0
        if (delta > 30) minuteUnit++
        if (minuteUnit >= 60) {
            minuteUnit -= 60
            hourUnit++
        }

        val hourStr = hourUnit.toString().toCharArray()
        val minuteStr = minuteUnit.toString().toCharArray()

        if (hourUnit > 0) {
            spanBuilder.append(hourUnit).append("h ")
            hourSizeSpan = RelativeSizeSpan(0.55f)
            // The start is set back two from the end to sit on "h", skipping the trailing space;
            // in "1h " the span covers index 1 only.
            hourSpanStart = spanBuilder.length - 2
        }
        if (minuteUnit > 0) {
            spanBuilder.append(minuteUnit).append("min")
            minuteSizeSpan = RelativeSizeSpan(0.55f)
            // The start is set back three from the end so the span covers "min"; in "1h 2min" it
            // starts at 4.
            minuteSpanStart = spanBuilder.length - 3
        }

        val text = SpannableString(spanBuilder)
        hourSizeSpan?.let { span ->
            text.setSpan(span, hourSpanStart, hourSpanStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        minuteSizeSpan?.let { span ->
            text.setSpan(span, minuteSpanStart, minuteSpanStart + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Under 30 s total, neither unit is appended, and both headers show "0".
        if (text.isNotEmpty()) {
            binding?.normalHeaderLayout?.profileTimeTv?.text = text
            binding?.podcastHeaderLayout?.profileTimeTv?.text = text
        } else {
            binding?.normalHeaderLayout?.profileTimeTv?.text = "0"
            binding?.podcastHeaderLayout?.profileTimeTv?.text = "0"
        }
        when {
            hourStr.size > 3 -> {
                binding?.listenersLayout?.listenerCountText?.text = hourStr[0].toString()
                binding?.listenersLayout?.followerCountText?.text = hourStr[1].toString()
                binding?.listenersLayout?.playCountText?.text = hourStr[2].toString()

                binding?.listenersLayout?.commentCountText?.visibility = View.VISIBLE
                binding?.listenersLayout?.likeCountText?.visibility = View.GONE
                binding?.listenersLayout?.favoriteCountText?.visibility = View.GONE
                binding?.listenersLayout?.downloadCountText?.visibility = View.GONE

                binding?.listenersLayout?.commentCountText?.text = hourStr[3].toString()
            }
            hourStr.size > 2 -> {
                binding?.listenersLayout?.listenerCountText?.text = hourStr[0].toString()
                binding?.listenersLayout?.followerCountText?.text = hourStr[1].toString()
                binding?.listenersLayout?.playCountText?.text = hourStr[2].toString()
            }
            hourStr.size > 1 -> {
                binding?.listenersLayout?.listenerCountText?.text = "0"
                binding?.listenersLayout?.followerCountText?.text = hourStr[0].toString()
                binding?.listenersLayout?.playCountText?.text = hourStr[1].toString()
            }
            hourStr.isNotEmpty() -> {
                binding?.listenersLayout?.listenerCountText?.text = "0"
                binding?.listenersLayout?.followerCountText?.text = "0"
                binding?.listenersLayout?.playCountText?.text = hourStr[0].toString()
            }
            else -> {
                binding?.listenersLayout?.listenerCountText?.text = "0"
                binding?.listenersLayout?.followerCountText?.text = "0"
                binding?.listenersLayout?.playCountText?.text = "0"
            }
        }
        // After the carry, minutes are 0 to 59, so at most two digits: 42 shows 4,2 and 5 shows
        // 0,5.
        if (minuteStr.size > 1) {
            binding?.listenersLayout?.likeCountText?.text = minuteStr[0].toString()
            binding?.listenersLayout?.favoriteCountText?.text = minuteStr[1].toString()
        } else if (minuteStr.isNotEmpty()) {
            binding?.listenersLayout?.likeCountText?.text = "0"
            binding?.listenersLayout?.favoriteCountText?.text = minuteStr[0].toString()
        } else {
            binding?.listenersLayout?.likeCountText?.text = "0"
            binding?.listenersLayout?.favoriteCountText?.text = "0"
        }
    }

    /**
     * Builds the title from titled podcasts only, such as 《A》、《B》, while the adapter still
     * receives the full list, including untitled ones; a null list leaves the title unchanged.
     */
    private fun initPodcastContent(podcasts: List<Podcast>?) {
        val binding = binding ?: return
        podcasts?.let {
            val podcastList = podcasts.filter { p ->
                !p.title.isNullOrEmpty()
            }
            val sb = StringBuilder()
            podcastList.forEachIndexed { index, podcast ->
                sb.append("《")
                    .append(podcast.title)
                    .append("》")
                if (index < podcastList.size - 1) {
                    sb.append("、")
                }
            }
            binding.podcastContentLayout.tvTitle.text = sb
        }
        val adapter = ProfilePodcastListAdapter(requireActivity())
        binding.podcastContentLayout.recyclerView.isNestedScrollingEnabled = false
        binding.podcastContentLayout.recyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.podcastContentLayout.recyclerView.adapter = adapter
        val snapHelper: SnapHelper = object : LinearSnapHelper() {}
        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, and this
        // method runs on every bind, so the previous snap helper's listener is cleared first.
        binding.podcastContentLayout.recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(binding.podcastContentLayout.recyclerView)//防止自主滑动
        adapter.setData(podcasts)
    }

    /**
     * Both duration targets open statistics only on the own profile; on another profile the click
     * does nothing.
     */
    private fun onDurationIconClick(view: View) {
        if (userId == AppContext.instance.userId) {
            TimeLengthStatisticActivity.start(requireActivity(), userId)
        }
    }

    private fun onDurationLabelClick(view: View) {
        if (userId == AppContext.instance.userId) {
            TimeLengthStatisticActivity.start(requireActivity(), userId)
        }
    }

    private fun onRewardClick(view: View) {
        rewardDialog?.show()
    }

    /**
     * Rebuilds the tab set from stats. Own profile example: contributionCount 0,
     * underAuditContributionCount 1, no drafts and play_list_count 2 give four tabs, with
     * episodes, likes, recommends and the play list. Another user's profile counts only
     * contributionCount for the episode tab.
     */
    private fun setupTabs(statisticsBean: BaseStatBean?) {
        val titles = ArrayList<String>()
        val oldFragments: List<Fragment> = ArrayList(fragments)
        var shouldUpdate = false
        statisticsBean?.let { stat ->
            fragments.clear()
            if (userId == AppContext.instance.userId) {
                val recordDraftsSize = viewModel.recordDrafts?.size ?: 0
                if (stat.contributionCount + stat.underAuditContributionCount + recordDraftsSize > 0) {
                    fragments.add(episodeFragment)
                    titles.add("我的单集")
                }
                fragments.add(likeFragment)
                fragments.add(recommendFragment)
                titles.add("我的喜欢")
                titles.add("我的推荐")
                if (stat.play_list_count > 0) {
                    fragments.add(playListFragment)
                    titles.add("我的播单")
                }
            } else {
                if (stat.contributionCount > 0) {
                    fragments.add(episodeFragment)
                    titles.add("TA的单集")
                }
                titles.add("TA的喜欢")
                titles.add("TA的推荐")
                fragments.add(likeFragment)
                fragments.add(recommendFragment)
                if (stat.play_list_count > 0) {
                    fragments.add(playListFragment)
                    titles.add("TA的播单")
                }
            }
        }
        // A new adapter and titles are set only when the count changed, the old list was empty, or
        // an old fragment is no longer present; if the same set comes back, the current adapter
        // and titles stay.
        shouldUpdate = oldFragments.size != fragments.size || oldFragments.isEmpty()
        if (!shouldUpdate) {
            for (oldFragment in oldFragments) {
                if (!fragments.contains(oldFragment)) shouldUpdate = true
            }
        }
        if (shouldUpdate) {
            binding?.tabLayout?.setTitle(titles.toTypedArray())
            pageAdapter = ViewPageAdapter(childFragmentManager, fragments)
            binding?.viewPager?.adapter = pageAdapter
        }
    }

    /**
     * A matching media result takes the first file only, stores its path under imageGuid, previews
     * it in the view that key names, and uploads params. On completion params is cleared and the
     * profile reloads; an empty selection does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            viewModel.loadUserInfo(userId)
        } else if (resultCode == MediaSelector.RESULT_CODE && requestCode == MediaSelector.REQUEST_CODE) {
            val files = MediaSelector.getResultMedia(data)
            if (files != null && files.size > 0) {
                val imageUrl = files[0].filePath
                params[imageGuid] = imageUrl
                if (TextUtils.equals(imageGuid, "avatar_image_guid")) {
                    ImageLoader.load(requireContext(), avatarImage, localPath = imageUrl)
                } else if (TextUtils.equals(imageGuid, "banner_image_guid")) {
                    ImageLoader.load(requireContext(), bannerImage, localPath = imageUrl)
                }
                userInfo.updateUserInfo(params, false) {
                    this.params.clear()
                    viewModel.loadUserInfo(userId)
                }
            }
        }
    }

    /**
     * Rapid repeat taps are ignored. On the own profile the avatar key is set before the picker
     * opens; on another profile the full avatar is previewed, with an empty string passed when no
     * user is loaded.
     */
    private fun onAvatarClick() {
        if (ClickDebouncer.isFastClick()) return
        if (userId == AppContext.instance.userId) {
            imageGuid = "avatar_image_guid"
            MediaPickerHelper.setFragmentMaxSize(this)
        } else {
            MediaPickerHelper.previewImage(
                requireActivity(), viewModel.userLiveData?.value?.avatar_image?.base_url ?: ""
            )
        }
    }

    /**
     * Works like the avatar click, but records the banner key and opens the picker through
     * resetFragmentSelector.
     */
    private fun onBannerCoverClick(view: View){
        if (userId == AppContext.instance.userId) {
            imageGuid = "banner_image_guid"
            MediaPickerHelper.resetFragmentSelector(this)
        } else {
            MediaPickerHelper.previewImage(
                requireActivity(), viewModel.userLiveData?.value?.background_image?.base_url ?: ""
            )
        }
    }

    /**
     * Only for a logged-in viewer with a loaded user: shows a toast and copies the share_title
     * string formatted with the nickname and the shown userId.
     */
    private fun onNicknameLongClick(view: View): Boolean {
        if (AppContext.instance.isLoggedIn) {
            viewModel.userLiveData.value?.let { user ->
                ToastUtils.showShort(requireActivity(), "用户信息已复制")
                ClipboardUtils.copy(
                    requireActivity(), "text",
                    getString(R.string.share_title, user.nickname, userId)
                )
            }
        }
        return true
    }

    companion object {
        /**
         * Gives outside code the payment dialog; it stays null until initView creates it.
         */
        fun getPayWayListDialog(fragment: ProfileFragment): PayWayListDialog? = fragment.payWayListDialog
    }
}
