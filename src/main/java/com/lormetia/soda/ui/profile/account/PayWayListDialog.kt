/*
 * Bottom sheet for recharging, with a three-column grid of fixed amounts, a field for typing your
 * own count, a balance line, an optional shortfall tip and two pay buttons. A tile tap sets the
 * adapter's selection and is reported to ResetAmountListener, which collapses the typed-amount
 * field. Focusing that field clears the tile selection. getSelectedAmount prefers a tile over
 * typed text. The pay buttons pass the callback only which method was tapped (1 or 0). The amount
 * itself is read through getSelectedAmount. Open the sheet with showWithRequired, which fetches
 * the balance from the network, or showWithAccount, which takes it from a given bean.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.ui.profile.account.model.AccountResultBean
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.ToastUtils
import kotlinx.android.synthetic.main.common_pay_way_item.view.*
import kotlinx.android.synthetic.main.dialog_pay_way_list.*

class PayWayListDialog(context: Context, callback: ((type: Int) -> Unit)?) : BaseBottomSheetDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_sheet_base
    }

    val adapter: ListAdapter
    // Tile values in yuan: each tile shows half the value as its count, so 18 shows "9" over
    // "共18元". getSelectedAmount returns these values unchanged.
    private val amountArray = arrayListOf(6, 18, 30, 60, 108, 648)
    // Blocks a second pay callback until resetAmount() or the next opening clears it; both pay
    // buttons share this flag.
    var submitting = false
    // Set to a ResetAmountListener further down; every tile tap is reported here after the
    // selection changes.
    private var listener: AmountSelectListener? = null

    init {
        adapter = ListAdapter(context)
        setContentView(R.layout.dialog_pay_way_list)
        setCancelable(true)
        // Together with the EXPANDED state set in the show methods, this makes a downward drag
        // close the sheet instead of stopping at a collapsed height.
        behavior.skipCollapsed = true
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        recycler_view.adapter = adapter
        adapter.setData(amountArray)
        close_dialog.setOnClickListener { dismiss() }
        pay_wx.setOnClickListener {
            if (!submitting) {
                submitting = true
                // WeChat reports 1 and Alipay reports 0; the flag set just before means repeated
                // taps send only one callback.
                callback?.invoke(1)
            }
        }

        pay_alipay.setOnClickListener {
            if (!submitting) {
                submitting = true
                callback?.invoke(0)

            }
        }
        // Clearing the tile selection here lets getSelectedAmount fall back to the typed count
        // once the user starts typing.
        pay_amount_edit.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                adapter.selectedPosition = -1
            }
        }

        pay_amount_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the typed count as money at two yuan each: typing 25 shows 50, and an empty
            // field shows 0.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    pay_amount_edit_money.text = "0"
                } else {
                    val value = s.toString().toLong()
                    pay_amount_edit_money.text = (value * 2).toString()
                }
            }
        })
        listener = ResetAmountListener(context, this)
        // Replaces the "other" button with the input group and opens the keyboard; a later tile
        // tap reverses this through ResetAmountListener.
        pay_amount_other.setOnClickListener {
            pay_amount_edit_group.visibility = View.VISIBLE
            ViewKeyboardUtils.showKeyboard(pay_amount_edit, context)
            pay_amount_other.visibility = View.GONE
        }
        // Copies the customer-service WeChat number from resources to the clipboard and tells the
        // user with a toast.
        recharge_contact_customer_service.setOnClickListener {
            ToastUtils.showShort(context, "微信号已复制，来找我～")
            ClipboardUtils.copyText(context, "text", context.getString(R.string.customer_service_wechat_no))
        }
        service_agreement.setOnClickListener { WebViewActivity.launchActivity(context,"https://www.app-site.example/virtual-coin-service-protocol", !AppContext.getInstance().isLoggedIn)}
        qs_cheer_up.setOnClickListener { WebViewActivity.launchActivity(context,"https://www.app-site.example/cheer-up", !AppContext.getInstance().isLoggedIn) }

    }

    // Only accounts of the personal type update the views. The tip shows the shortfall, so a
    // required amount of 30 with a balance of 12 shows 18.
    private fun subscribeAccounts(requiredAmount: Int) {
        // subscribe 钱包信息
        SodaApi2.getAccountInfo().subscribe { accounts: AccountResultBean? ->
            accounts?.accounts?.forEach { accountBean ->
                if (accountBean?.accountType == AccountType.ACCOUNT_TYPE_PERSONAL) {
                    // 更新钱包信息
                    recharge_balance_value.text = accountBean.balance.toString()
                    if (requiredAmount != 0) {
                        recharge_tips.text = "完成本次购买至少需要充值" + (requiredAmount - accountBean.balance) + "个易拉环"
                        recharge_tips.visibility = View.VISIBLE
                    } else {
                        recharge_tips.visibility = View.GONE
                    }

                }
            }
        }
    }


    // Each opening of the sheet allows a pay tap again: a payment that could not start (no WeChat)
    // sends no result to clear it.
    override fun onStart() {
        super.onStart()
        submitting = false
    }

    // Allows another pay tap and empties the field, which makes the text watcher show 0 again.
    fun resetAmount() {
        submitting = false
        pay_amount_edit.setText("")
    }

    /**
     * @return -1代表没有选中
     */
    fun getSelectedAmount(): Int {
        // A selected tile wins over typed text. With no tile and "25" typed, the result is 50 (the
        // count times two). With neither, it is -1.
        val inputtedAmount = pay_amount_edit.text.toString()
        if (adapter.selectedPosition != -1 || inputtedAmount.isNotEmpty()) {
            return if (adapter.selectedPosition != -1) { // 优先取选择项
                amountArray[adapter.selectedPosition]
            } else
                inputtedAmount.toInt() * 2
        }
        return -1
    }

    // 使用该方法进入PayWayListDialog
    fun showWithRequired(requiredAmount: Int) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        subscribeAccounts(requiredAmount)
        super.show()
    }

    // Does no network call. Unlike showWithRequired, the tip gets the required amount itself
    // through a string resource, not the amount minus the balance.
    fun showWithAccount(accountBean: AccountBean, requiredAmount: Int = 0) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 更新钱包信息
        recharge_balance_value.text = accountBean.balance.toString()
        if (requiredAmount != 0) {
            recharge_tips.text = context.getString(R.string.pay_tips, requiredAmount.toString())
            recharge_tips.visibility = View.VISIBLE
        } else {
            recharge_tips.visibility = View.GONE
        }
        super.show()
    }


    // selectedPosition -1 means no tile is chosen; its setter redraws every row so that only the
    // chosen tile shows as selected.
    inner class ListAdapter(context: Context) : BaseAdapter<Int>(context) {
        inner class BaseHolder(itemView: View) : BaseViewHolder<Int>(itemView) {
            override fun bind(position: Int, item: Int?) {
                item?.let {
                    itemView.pay_way_amount.text = (it / 2).toString()
                    itemView.pay_way_amount_desc.text = ("共" + it + "元")
                    itemView.isSelected = selectedPosition == position
                    itemView.setOnClickListener {
                        // Sets the selection before notifying the listener, so a listener that
                        // reads getSelectedAmount already sees this tile.
                        selectedPosition = position
                        listener?.onAmountSelected(position, item)
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> {
            return BaseHolder(inflateView(parent, R.layout.common_pay_way_item))
        }

        var selectedPosition = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }
    }

    interface AmountSelectListener {
        fun onAmountSelected(position: Int, amount: Int)
    }
}
