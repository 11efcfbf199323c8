/*
 * Binds task progress rows to item views by joining each TaskStateBean row to the TaskDataBean
 * with the same id, which supplies the localized name, the first reward and the trigger. Rows come
 * from the base adapter's data, and the catalogue arrives through setTaskDataList; until that list
 * is set, convert leaves every row unbound. The state string picks the button text, the colours
 * and the click handling, and sortByState gives callers an order to feed in. A separate
 * taskStateList, set through setTaskStateList, backs markItemDone, getTaskStates and
 * getMatchedTasks, so those methods index into that list and not into the displayed rows.
 */
package com.lansanix.pie.task.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.TaskDataBean;
import com.lansanix.pie.jsonbean.TaskStateBean;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskAdapter extends BaseQuickAdapter<TaskStateBean,BaseViewHolder> {
    private List<TaskDataBean> taskDataList;
    private List<TaskStateBean> taskStateList;
    private List<TaskDataBean> matchedTasks=new ArrayList<>();

    public TaskAdapter(int taskMainItem) {
        super(taskMainItem);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TaskStateBean stateBean) {
        if(taskDataList == null)
            return;
        // The loop has no break, so when several catalogue entries share an id, the last one wins.
        TaskDataBean task = null;
        for (int i = 0; i < taskDataList.size(); i++)
        {
            if (stateBean.getId().equals(taskDataList.get(i).id))
                task = taskDataList.get(i);
        }
        if(task == null)
            return;
        Map names=task.name;
        ImageView imageView=(ImageView) holder.getView(R.id.iv_item_task_icon);
        // Only the first award is shown, and the awards list must have at least one entry.
        TaskDataBean.AwardsBean award = task.awards.get(0);
        // Names are keyed by the language code turned into a string, so code 1 looks up key "1"; a
        // missing key gives null text.
        holder.setText(R.id.tv_item_task_name, (CharSequence) names.get(PiE.Companion.getLangCode()+""))
                .setText(R.id.tv_item_task_count,"x"+award.number);
        // Types "0" and "100" share the diamond icon and "15" uses the gold one; any other type
        // sets no icon here.
        if(award.type.equals("0")||award.type.equals("100")){
            ImageUtils.displayDefaultImage(imageView,R.mipmap.icon_diamond_small);
        }else if(award.type.equals("15")){
            ImageUtils.displayDefaultImage(imageView,R.mipmap.icon_gold4);
        }
        int pos=holder.getAdapterPosition();
        if(taskDataList==null){
            return;
        }
        TaskDataBean tb=task;
        String trigger=tb.trigger;

        // For triggers "22" and "23", both numbers are integer-divided by 60, so schedule 150 and
        // total 600 show as "2/10"; both must parse as integers. Other triggers show the raw
        // strings.
        if("22".equals(trigger)||"23".equals(trigger)){
            holder.setText(R.id.tv_item_task_jindu,(Integer.valueOf(stateBean.getSchedule())/60)+"/"+(Integer.valueOf(stateBean.getTotal())/60));
        }else{
            holder.setText(R.id.tv_item_task_jindu,stateBean.getSchedule()+"/"+stateBean.getTotal());
        }
        // States "0" and "2" register the button for the adapter's child-click callback, while "1"
        // gets none and sets its ScaleButton state to false; an unknown state leaves the button as
        // it was.
        switch (stateBean.getState()) {
            case "0":
                holder.setText(R.id.tv_item_task_button,R.string.task_item_go)
                        .setTextColor(R.id.tv_item_task_jindu, Color.parseColor("#F04E62"))
                        .setTextColor(R.id.tv_item_task_button,Color.parseColor("#000000"))
                        .setBackgroundRes(R.id.tv_item_task_button, R.drawable.shape_yello_cor_12)
                        .addOnClickListener(R.id.tv_item_task_button);
                break;
            case "1":
                holder.setText(R.id.tv_item_task_button,R.string.task_item_down)
                        .setTextColor(R.id.tv_item_task_jindu, Color.parseColor("#AFBECF"))
                        .setTextColor(R.id.tv_item_task_button,Color.parseColor("#FFAFBECF"))
                        .setBackgroundRes(R.id.tv_item_task_button, R.drawable.shape_gray_line_12);
                ScaleButton scaleButton=(ScaleButton)holder.getView(R.id.tv_item_task_button);
                scaleButton.setState(false);
                break;
            case "2":
                holder.setText(R.id.tv_item_task_button,R.string.task_item_receiver)
                        .setTextColor(R.id.tv_item_task_jindu, Color.parseColor("#242323"))
                        .setTextColor(R.id.tv_item_task_button,Color.parseColor("#ffffff"))
                        .setBackgroundRes(R.id.tv_item_task_button, R.drawable.shape_red_cor_12)
                        .addOnClickListener(R.id.tv_item_task_button);
                break;
        }
    }

    public void setTaskDataList(List<TaskDataBean> taskDataList) {
        this.taskDataList = taskDataList;
        notifyDataSetChanged();
    }

    public void setTaskStateList(List<TaskStateBean> taskStateList) {
        this.taskStateList = taskStateList;
        notifyDataSetChanged();
    }
    /**
     * Splits the list into three groups and joins them, keeping each group's input order, so
     * states 1, 2, 0, 2 come out as 2, 2, 0, 1; the input list is only read.
     */
    public List<TaskStateBean> sortByState(List<TaskStateBean> list){
        List<TaskStateBean> first=new ArrayList<>();
        List<TaskStateBean> last=new ArrayList<>();
        List<TaskStateBean> mid=new ArrayList<>();
        List<TaskStateBean> normal=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TaskStateBean bean=list.get(i);
            // Order: other states (e.g. "2") first, then "0", then "1"
            if(bean.getState().equals("0")){
                normal.add(bean);

            }else if(bean.getState().equals("1")){
                last.add(bean);
            }else{
                mid.add(bean);
            }
        }
        first.addAll(mid);
        first.addAll(normal);
        first.addAll(last);
        return first;
    }

    /**
     * The state changes in taskStateList, so the refreshed row shows it only if the displayed data
     * holds the same bean at that position.
     */
    public void markItemDone(int position) {
        taskStateList.get(position).setState("1");
        notifyItemChanged(position);
    }

    public List<TaskStateBean> getTaskStates() {
        return taskStateList;
    }
    public List<TaskDataBean> getMatchedTasks() {
        // Each call rebuilds matchedTasks from the current rows. A state id matching several data
        // entries adds each of them.
        matchedTasks.clear();
        List<TaskStateBean> taskStateBeans = getTaskStates();
        for (int i = 0; i < taskStateBeans.size(); i++) {
            for (int j = 0; j < taskDataList.size(); j++) {
                if (taskStateBeans.get(i).getId().equals(taskDataList.get(j).id))
                    matchedTasks.add(taskDataList.get(j));
            }
        }
        // The same list object is returned on every call, so a result kept from an earlier call
        // changes when this runs again.
        return matchedTasks;
    }
}
