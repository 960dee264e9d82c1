/*
 * Bottom sheet for giving a reward, with a three-column grid of six fixed amounts and a balance
 * line fetched on each show(). A tile tap sets the adapter's selection and calls
 * ConfirmRewardListener, which immediately sends the selected amount to the callback and dismisses
 * the sheet. There is no separate confirm button. Unlike PayWayListDialog, the first tile starts
 * out selected.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.AccountResultBean
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import kotlinx.android.synthetic.main.common_pay_way_item.view.*
import kotlinx.android.synthetic.main.dialog_reward.*

class RewardDialog(context: Context, callback: ((type: Int) -> Unit)?) : BaseBottomSheetDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_sheet_base
    }

    private val adapter: ListAdapter
    // Values are shown as the tile count, with twice the value as yuan: 5 shows "5" over "共10元".
    private val amountArray = arrayListOf(1, 2, 5, 10, 50, 100)
    private var listener: RewardSelectListener? = null
    init {
        adapter = ListAdapter(context)
        setContentView(R.layout.dialog_reward)
        setCancelable(true)
        behavior.skipCollapsed = true
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        recycler_view.adapter = adapter
        adapter.setData(amountArray)
        close_dialog.setOnClickListener { dismiss() }

        // The callback reaches the listener here, so the sheet reports a result only through a
        // tile tap.
        listener = ConfirmRewardListener(callback, this)

        service_agreement.setOnClickListener { WebViewActivity.launchActivity(context,"https://www.app-site.example/virtual-coin-service-protocol", !AppContext.getInstance().isLoggedIn)}
        qs_cheer_up.setOnClickListener { WebViewActivity.launchActivity(context,"https://www.app-site.example/cheer-up", !AppContext.getInstance().isLoggedIn) }

    }

    // Only personal accounts update the balance view; the view is looked up by id and skipped if
    // it is missing.
    private fun subscribeAccounts() {
        // subscribe 钱包信息
        SodaApi2.getAccountInfo().subscribe { accounts: AccountResultBean? ->
            accounts?.accounts?.forEach { accountBean ->
                if (accountBean?.accountType == AccountType.ACCOUNT_TYPE_PERSONAL) {
                    // 更新钱包信息
                    findViewById<TextView>(R.id.recharge_balance_value)?.text = accountBean.balance.toString()
                }
            }
        }
    }

    /**
     * @return -1代表没有选中
     */
    fun getSelectedAmount(): Int {
        // Because selectedPosition starts at 0 and is only ever set to a tapped position, this
        // returns 1 until a tile is tapped and never -1 in this class.
        if (adapter.selectedPosition != -1) { // 优先取选择项
            return amountArray[adapter.selectedPosition]
        }
        return -1
    }

    // 使用该方法进入RewardDialog
    override fun show() {
        // Each show starts a new balance fetch before the sheet appears.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        subscribeAccounts()
        super.show()
    }

    inner class ListAdapter(context: Context) : BaseAdapter<Int>(context) {
        inner class BaseHolder(itemView: View) : BaseViewHolder<Int>(itemView) {
            override fun bind(position: Int, item: Int?) {
                item?.let {
                    itemView.pay_way_amount.text = (it.toString())
                    itemView.pay_way_amount_desc.text = ("共" + it * 2 + "元")
                    itemView.isSelected = selectedPosition == position
                    itemView.setOnClickListener {
                        selectedPosition = position
                        listener?.onAmountSelected(position, item)
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> {
            return BaseHolder(inflateView(parent, R.layout.common_pay_way_item))
        }

        /**
         * Starts at 0, so the first tile is drawn as selected before any tap.
         */
        var selectedPosition = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }
    }

    interface RewardSelectListener {
        fun onAmountSelected(position: Int, amount: Int)
    }
}
