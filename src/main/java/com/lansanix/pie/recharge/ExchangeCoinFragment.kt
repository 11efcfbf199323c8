/*
 * Lets the user convert diamonds into gold at the 1-to-100 rate shown in the rate label. A text
 * watcher on the diamond field cleans the entry as it is typed, limiting it to one decimal place
 * and fixing leading zeros. It then caps the entry at the diamond balance and shows the matching
 * gold count, keeping the final amount in input. onResume asks the presenter for balances, which
 * return through onBalanceUpdate and set diamond_balance for that cap. A click sends input to the
 * presenter and disables the button until onExchangeUpdate re-enables it and hides the progress.
 */
package com.lansanix.pie.recharge

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lansanix.pie.R
import com.lansanix.pie.ui.widget.ScaleButton
import com.lansanix.pie.util.NumberFormatUtil
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.ui.MVPBase.MVPBaseFragment
import java.math.BigDecimal

class ExchangeCoinFragment : MVPBaseFragment<ExchangeCoinView, ExchangeCoinPresenter>(), View.OnClickListener, ExchangeCoinView {

    var tv_balance_diamond: TextView? = null
    var tv_balance_gold: TextView? = null

    var et_exchange_diamond_count: EditText? = null

    var tv_exchange_gold_count: TextView? = null
    var tv_rate_of_exchange: TextView? = null

    var btn_exchange_coin: ScaleButton? = null

    /**
     * Caps the digits after the dot, so with 1 an entry of "2.35" is cut to "2.3".
     */
    private val decimalDigits = 1  //In the setting, you can control the number of decimal digits

    /**
     * Last parsed, rounded and capped diamond amount; onClick sends this value, not the raw field
     * text.
     */
    var input: Double = 0.0
    /**
     * Stays 0.0 until onBalanceUpdate runs, so until then any positive entry is capped to zero.
     */
    var diamond_balance: Double = 0.0

    override fun getLayoutId(): Int = R.layout.fragment_exchange_coin

    override fun initView() {
        super.initView()
        // Views are held as nullable and used through safe calls, so a missing id makes the
        // related update a no-op.
        tv_balance_diamond = findView(R.id.tv_balance_diamond) as TextView?
        tv_balance_gold = findView(R.id.tv_balance_gold) as TextView?
        et_exchange_diamond_count = findView(R.id.et_exchange_diamond_count) as EditText?
        tv_exchange_gold_count = findView(R.id.tv_exchange_gold_count) as TextView?
        tv_rate_of_exchange = findView(R.id.tv_rate_of_exchange) as TextView?
        btn_exchange_coin = findView(R.id.btn_exchange_coin) as ScaleButton?

        setRateOfExchangeText()

        btn_exchange_coin?.setOnClickListener(this)

        et_exchange_diamond_count?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
        
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int, count: Int
            ) {
                // Cuts extra decimals: for "12.345" the dot sits at index 2 and 6-1-2=3 exceeds 1,
                // so subSequence(0, 4) gives "12.3". setText fires this listener again with the
                // shorter text, and the cursor moves to the end.
                var inputDiamond = s.toString()
                if(inputDiamond!!.contains(".")){
                    if(inputDiamond!!.length - 1 - inputDiamond!!.indexOf(".") > decimalDigits){
                        inputDiamond = inputDiamond!!.subSequence(0, s.toString().indexOf(".") + decimalDigits + 1).toString()
                        et_exchange_diamond_count?.setText(inputDiamond)
                        et_exchange_diamond_count?.setSelection(inputDiamond!!.length)
                    }
                }
                // substring(0) returns the whole trimmed text, so this matches only an entry of
                // exactly "."; it becomes "0." with the cursor after the dot.
                val dot: String = inputDiamond!!.trim().substring(0)
                if (dot == ".") {
                    inputDiamond = "0$inputDiamond"
                    et_exchange_diamond_count?.setText(inputDiamond)
                    et_exchange_diamond_count?.setSelection(2)
                }

                // A zero followed by anything but a dot, such as "05", is reset to "0". The method
                // then returns, because setText already fired the listener again.
                if(inputDiamond!!.startsWith("0")){
                    if (inputDiamond!!.trim().length > 1 && inputDiamond!!.substring(1, 2) != ".") {
                        et_exchange_diamond_count?.setText(inputDiamond!!.subSequence(0, 1))
                        et_exchange_diamond_count?.setSelection(1)
                        return
                    }
                }
                if(inputDiamond != ""){
                    input = inputDiamond!!.toDouble()
                    input = NumberFormatUtil.roundDouble(input, 1)
                    val decInput = BigDecimal(input)
                    val decDiamondBalance = BigDecimal(0)
                    var goldCount: Double
                    // In range, gold is diamonds times 100, so 2.5 becomes 250.0 and is shown as
                    // "250". The scale-1 rounding absorbs the binary error of BigDecimal(input)
                    // before toLong drops the fraction.
                    if(input >= 0 && input <= diamond_balance){
                        val bigGold = decInput.multiply(BigDecimal(100))
                        goldCount = bigGold.setScale(1, BigDecimal.ROUND_HALF_DOWN).toDouble()
                        tv_exchange_gold_count?.text = "" + goldCount.toLong()
                        // When input equals the balance, as after capping, the
                        // insufficient-diamond warning set below is left in place.
                        if(input != diamond_balance){  // restore the rate of exchange text
                            setRateOfExchangeText()
                        }
                    } else{
                        goldCount = 0.0
                        if(input < 0) {
                            input = 0.0
                        } else if(input > diamond_balance){  //The input is greater than the balance of diamonds
                            // Over the balance, the warning is shown in the primary colour and the
                            // gold is computed from the balance. With a balance of 3.0 and an
                            // entry of 5, the field is rewritten to the formatted 3.0 and 300 gold
                            // is shown.
                            tv_rate_of_exchange?.setText(R.string.insufficient_num_of_diamond)
                            tv_rate_of_exchange?.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                            input = diamond_balance
                            val bigGold = BigDecimal(input).multiply(BigDecimal(100))
                            goldCount = bigGold.setScale(1, BigDecimal.ROUND_HALF_DOWN).toDouble()
                        }
                        // Rewriting the field fires the listener again with the capped value,
                        // which then takes the in-range branch.
                        et_exchange_diamond_count?.setText("" + NumberFormatUtil.formatFixed(input, 1))
                        tv_exchange_gold_count?.text = "" + goldCount.toLong()
                    }
                } else if(inputDiamond == ""){
                    // input keeps its old value here; onClick also checks the field text, so an
                    // empty field cannot be sent.
                    tv_exchange_gold_count?.text = "0"
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createView(): ExchangeCoinView = this

    override fun createPresenter(): ExchangeCoinPresenter = ExchangeCoinPresenter()

    /**
     * Request the balance
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume; the results arrive later through onBalanceUpdate.
        getPresenter()?.getBalanceCount()
    }

    /**
     * Show the updated balance of diamond or gold
     */
    override fun onBalanceUpdate(value: Double, type: String) {
        when (type) {
            "diamond" -> {
                // Rounded to one decimal like input, so the equality and range checks in the
                // watcher compare values of the same precision.
                diamond_balance = NumberFormatUtil.roundDouble(value, 1)
                tv_balance_diamond?.text = "" + NumberFormatUtil.formatFixed(value, 1)
            }
            "gold" -> {
                tv_balance_gold?.text = "" + NumberFormatUtil.formatFixed(value, 0)
            }
        }
    }

    /**
     * Process the result of exchange success or failure
     */
    override fun onExchangeUpdate(type: String, msg: String){
        // Success clears the field, which fires the watcher with empty text, and resets input so a
        // repeated click is ignored. The button and progress are restored for every type,
        // including ones with no toast.
        when (type) {
            "success" -> {
                et_exchange_diamond_count?.setText("")
                tv_exchange_gold_count?.text = "0"
                input = 0.0
                ToastUtils.show(context!!.resources.getString(R.string.exchanged_successfully))
            }
            "failed" -> {
                ToastUtils.show(context!!.resources.getString(R.string.failed_to_exchange))
            }
        }
        btn_exchange_coin?.isClickable = true
        hideFragmentProgress()
    }

    /**
     * Show the rate of exchange
     */
    fun setRateOfExchangeText() {
        val temp = resources.getString(R.string.rate_of_exchange_diamond_to_gold)
        // Fills the rate string with 1 and 100. The grey colour undoes the warning colour set by
        // the watcher.
        val text = String.format(temp, 1, 100)
        tv_rate_of_exchange?.text = text
        tv_rate_of_exchange?.setTextColor(ContextCompat.getColor(context!!, R.color.black_afbecf))
    }

    /**
     * Click event
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_exchange_coin -> {  // Button of exchange
                // The click is ignored with no message when the field is empty or input is not
                // positive.
                if(et_exchange_diamond_count?.text == null || et_exchange_diamond_count?.text!!.toString() == ""
                    || input <= 0)
                    return
                showFragmentProgress()
                // Stays unclickable until onExchangeUpdate, so only one exchange request is
                // pending at a time.
                btn_exchange_coin?.isClickable = false
                getPresenter()?.setExchange(input)
            }
        }
    }

    /**
     * Release the presenter's pending requests
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled after the base teardown.
        getPresenter()?.cancelRequest()
    }


}
