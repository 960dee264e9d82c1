/*
 * Shows a bottom sheet where the user picks a recharge package or types a custom bubble count,
 * then taps a WeChat or Alipay button. Packages come from SodaApi2 into a three-column grid whose
 * adapter keeps one selected index. Focusing the custom field clears that index, and picking a
 * package hides the field, so getRechargeAmount reads one source or the other. A pay tap sets
 * isSubmitting, logs the amount and passes only a platform code to rechargeCallback, which is
 * expected to call reset afterwards. Every show variant expands the sheet, logs a page view and
 * reloads the packages.
 */
package com.lormetia.soda.ui.profile.account.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.LiveRechargeListDialogBinding
import com.lormetia.soda.databinding.LiveRechargeListItemBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.bean.LiveAccount
import com.lormetia.soda.ui.live.bean.RechargeGoods
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LiveRechargeDialog(context: Context) : BaseBottomSheetDialog(context) {
    private var selectListener: GoodsSelectListener? = null
    private var binding: LiveRechargeListDialogBinding? = null
    /**
     * Public so callers can read the selection; its selectedPosition is -1 when no package is
     * chosen.
     */
    val goodsAdapter: ListAdapter = ListAdapter(context)
    /**
     * Receives only the platform code, not the amount, so the receiver reads getRechargeAmount
     * itself while the selection is unchanged.
     */
    var rechargeCallback: ((isWechat: Int) -> Unit)? = null

    /**
     * Guards against a second payment request while one is in flight. It is cleared by reset(),
     * which callers call after a payment finishes or fails, and by each opening of the sheet (a
     * payment that could not start, as with no WeChat, sends no result).
     */
    private var submitting: Boolean = false

    /**
     * Public view of submitting; both pay handlers test and set it before calling
     * rechargeCallback, so repeated taps start at most one payment until it is cleared.
     */
    var isSubmitting: Boolean
        get() = submitting
        set(value) {
            submitting = value
        }


    init {
        val contentView = View.inflate(context, R.layout.live_recharge_list_dialog, null)
        setContentView(contentView)
        setCancelable(true)

        // With the collapsed state skipped, the sheet goes from expanded straight to hidden; each
        // show method also forces STATE_EXPANDED.
        behavior.setSkipCollapsed(true)
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = goodsAdapter
        // If the inflated view has no data binding, bind returns null, binding stays null and none
        // of the listeners below are wired.
        DataBindingUtil.bind<LiveRechargeListDialogBinding>(contentView)?.let { binding ->
            this.binding = binding
            binding.closeDialog.setOnClickListener { dismiss() }
            binding.payWx.throttleClicks().subscribe {
                if (!isSubmitting) {
                    isSubmitting = true
                    // recharge_bubble converts the amount back to bubbles: 600 becomes 600 / 100 =
                    // 6 by integer division, then 6 / 0.1f = 60.0. With nothing chosen the amount
                    // is -1, which divides to 0.
                    QsAppLogWrapper.sendEvent("live_recharge_click", mapOf(
                            "recharge_value" to getRechargeAmount(),
                            "recharge_bubble" to (getRechargeAmount() / 100 / 0.1f)
                    ))
                    // 1: WeChat Pay
                    rechargeCallback?.invoke(1)
                }
            }
            binding.payAlipay.throttleClicks().subscribe {
                if (!isSubmitting) {
                    isSubmitting = true
                    QsAppLogWrapper.sendEvent("live_recharge_click", mapOf(
                            "recharge_value" to getRechargeAmount(),
                            "recharge_bubble" to (getRechargeAmount() / 100 / 0.1f)
                    ))
                    // 0: Alipay
                    rechargeCallback?.invoke(0)
                }
            }

            // Focusing the custom field deselects any package, so getRechargeAmount falls through
            // to the typed value.
            binding.payAmountEdit.setOnFocusChangeListener { view, b ->
                if (b) {
                    goodsAdapter.selectPosition(-1)
                }
            }
            // Shows the price of the typed bubble count at 0.1 per bubble: typing 60 shows 6.0,
            // and an empty field shows 0.
            binding.payAmountEdit.textChanges().subscribe {
                if (it.isEmpty()) {
                    findViewById<TextView>(R.id.pay_amount_edit_money)?.text = "0"
                } else {
                    it.toString().toLong().let {
                        findViewById<TextView>(R.id.pay_amount_edit_money)?.text =
                                (it * 0.1f).toString()
                    }
                }
            }

            // Called from an item click after the adapter has already updated its selection.
            selectListener = object : GoodsSelectListener {
                // Selecting a goods item closes the keyboard and collapses the custom-amount input
                // behind binding.payAmountOther, which reopens it.
                override fun onGoodsSelected(position: Int, price: Long) {
                    ViewKeyboardUtils.hideSoftKeyboard(context, findViewById(R.id.pay_amount_edit))
                    binding.payAmountEditGroup.visibility = View.GONE
                    binding.payAmountOther.visibility = View.VISIBLE
                }

            }

            // Reopens the custom field and keyboard; the package selection is cleared by the focus
            // listener, not here.
            binding.payAmountOther.setOnClickListener {
                binding.payAmountEditGroup.visibility = View.VISIBLE
                ViewKeyboardUtils.showSoftKeyboard(findViewById(R.id.pay_amount_edit), context)
                binding.payAmountOther.visibility = View.GONE
            }

            binding.rechargeContactCustomerService.setOnClickListener {
                ToastUtils.showShort(context, "微信号已复制，来找我～")
                ClipboardUtils.copyToClipboard(context, "text", context.getString(R.string.wechat_number))
            }
            binding.serviceAgreement.setOnClickListener {
                WebViewActivity.launchActivity(context, "https://www.vendor.example/virtual-coin-service-protocol", !AppContext.getInstance().isLoggedIn)
            }

        }
    }


    /**
     * Fetches the current account and, when targetBubble is non-zero, shows how many more bubbles
     * are needed: a target of 50 with a balance of 20 shows 30. The fetch is asynchronous, so the
     * sheet appears before the balance does, and a null account leaves the balance and tip as they
     * were.
     */
    fun showForBubble(targetBubble: Long) {
        QsAppLogWrapper.onPageView("Hi聊 - 充值弹层", QsAppLogWrapper.buildUserMap(User.loadCachedUser()))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        loadGoods()
        SodaApi2.getLiveAccount().map { it.account }.subscribe {
            if (it != null) {
                findViewById<TextView>(R.id.recharge_balance_value)?.text =
                    it.rechargeBubble.toString()
                if (targetBubble != 0L) {
                    findViewById<TextView>(R.id.recharge_tips)?.text =
                        "完成本次购买至少需要充值${targetBubble - it.rechargeBubble}个汽泡"
                    findViewById<TextView>(R.id.recharge_tips)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.recharge_tips)?.visibility = View.GONE
                }
            }
        }

        super.show()
    }

    /**
     * Uses the caller's account instead of fetching one; a tipsValue of 0 hides the tip, any other
     * value is formatted into the recharge_tips string.
     */
    fun showWithAccount(accountBean: LiveAccount, tipsValue: Int = 0) {
        QsAppLogWrapper.onPageView("Hi聊 - 充值弹层", QsAppLogWrapper.buildUserMap(User.loadCachedUser()))
        loadGoods()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding?.rechargeBalanceValue?.setText(accountBean.rechargeBubble.toString())
        binding?.apply {
            if (tipsValue != 0){
                rechargeTips.text = context.getString(R.string.recharge_tips, tipsValue.toString())
                rechargeTips.visibility = View.VISIBLE
            }else{
                rechargeTips.visibility = View.GONE
            }
        }
        super.show()
    }

    /**
     * Clears the guard and the typed amount; the package selection is left as it is.
     */
    fun reset() {
        submitting = false
        binding?.payAmountEdit?.setText("")

    }

    // Returns -1 when neither a goods item is selected nor an amount is entered
    fun getRechargeAmount(): Long {
        val amountEdit = binding?.payAmountEdit?.text.toString()
        // A selected package takes precedence over typed text, and its price is returned
        // unchanged. Typed text is a bubble count converted to the same unit: 60 gives 60 * 100 *
        // 0.1f = 600, which matches the 6.0 shown by the text watcher.
        return if (goodsAdapter.selectedPosition == -1 && amountEdit.isEmpty()) {
            -1L
        } else if (goodsAdapter.selectedPosition != -1) {
            ((goodsAdapter.getDataList()[goodsAdapter.selectedPosition] as RechargeGoods?)?.price ?: 0).toLong()
        } else {
            (amountEdit.toInt() * 100 * 0.1f).toLong()
        }
    }

    override fun show() {
        QsAppLogWrapper.onPageView("Hi聊 - 充值弹层", QsAppLogWrapper.buildUserMap(User.loadCachedUser()))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        loadGoods()
        super.show()
    }

    override fun onStart() {
        super.onStart()
        submitting = false
    }

    override fun getLayoutRes() =
            2131624222

    /**
     * Replaces the adapter data on every call; selectedPosition is not reset, so it then indexes
     * into the new list.
     */
    private fun loadGoods() {
        SodaApi2.getRechargeGoods().subscribe {
            goodsAdapter.setDataList(it.list)
        }
    }

    interface GoodsSelectListener {
        fun onGoodsSelected(position: Int, price: Long)
    }

    inner class ListAdapter(context: Context) : BaseAdapter<RechargeGoods>(context) {
        /**
         * -1 means none; read by getRechargeAmount and by each holder to set its selected state.
         */
        var selectedPosition = -1
            private set

        fun selectPosition(position: Int) {
            selectedPosition = position
            // Rebinds every item so the previously selected one loses its selected state.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseHolder {
            return BaseHolder(inflateView(parent, R.layout.live_recharge_list_item))
        }


        inner class BaseHolder(itemView: View) :
                BindViewHolder<RechargeGoods?, LiveRechargeListItemBinding?>(itemView) {

            override fun bind(position: Int, item: RechargeGoods?) {
                if (item == null) return
                val binding = getViewBinding()
                if (binding != null) {
                    binding.goodsBubble.text = item.bubble.toString()
                    // The price is divided by 100 for display, so a price of 600 shows 共6.0元.
                    binding.goodsPrice.text = "共" + item.price / (100.0f) + "元"
                    itemView.isSelected = selectedPosition == position
                    // The listener captures the position at bind time, selects it and then tells
                    // selectListener.
                    itemView.setOnClickListener {
                        selectPosition(position)
                        val listener = selectListener
                        listener?.onGoodsSelected(position, item.price)
                    }

                }
            }
        }
    }
}
