/*
 * Binds one gold history record per row. A label and amount are chosen by the record's foreign
 * code, and the record's time is formatted as a local date and time.
 */
package com.lansanix.pie.zzz.account;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GoldBudgetBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoldBudgetAdapter extends BaseQuickAdapter<GoldBudgetBean.GoldBudgetListBean, BaseViewHolder> {

    public GoldBudgetAdapter(int layResId) {
        super(layResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldBudgetBean.GoldBudgetListBean item) {
        // Only foreign values "15", "28" and "49" set the name and amount. Other values clear
        // those views.
        switch (item.getForeign()){
            case "15":
                helper.setText(R.id.gold_budget_name,R.string.home_tab_task);
                // Codes 15 and 28 put "+" before the number, while code 49 shows the number as it
                // comes, so any sign there must already be in the data.
                helper.setText(R.id.gold_budget_num,"+"+item.getNumber());
                break;
            case "28":
                helper.setText(R.id.gold_budget_name,"Sign in");
                helper.setText(R.id.gold_budget_num,"+"+item.getNumber());
                break;
            case "49":
                helper.setText(R.id.gold_budget_name,R.string.exchange_gold);
                helper.setText(R.id.gold_budget_num,item.getNumber());
                break;
            default:
                helper.setText(R.id.gold_budget_name,"");
                helper.setText(R.id.gold_budget_num,"");
                break;
        }

        // Date reads getTime as epoch milliseconds, so 0 would show as 1970-01-01 00:00:00 only on
        // a device set to UTC.
        Date currentTime = new Date(item.getTime());
        // A new formatter is built for each row, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        helper.setText(R.id.gold_budget_time,dateString);

    }
}
