/*
 * Holds one eagerly created, process-wide list of task definitions and fills it from the common
 * resource request. When the response carries a task block, its JSON string and version are cached
 * and then used; otherwise the JSON last saved in preferences is used. getTaskList starts a load
 * whenever the list is empty and hands back the same list object, which the callback later refills
 * in place.
 */
package com.lansanix.pie.task.data;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.TaskDataBean;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.FilterTagParser;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class  TaskDataManager {

    private static TaskDataManager instance = new TaskDataManager();

    private List<TaskDataBean> taskList = new ArrayList<>();

    private TaskDataManager() {
    }

    public static TaskDataManager getInstance() {
        return instance;
    }

    public List<TaskDataBean> getTaskList() {
        // The list is returned at once, so a first call may get it empty; callers that keep the
        // reference see the entries after the load callback adds them.
        if (taskList.size() <= 0) {
            loadTaskData();
        }
        return taskList;
    }

    public void loadTaskData() {
        ResourceRequest.loadCommonResourceData(new FilterTagParser(),
                new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleBaseResource((BaseResourceBean) o);
                    }

                    // A failed load leaves the current list untouched.
                    @Override
                    public void onFaile() {

                    }

                    public void handleBaseResource(BaseResourceBean resource) {
                        BaseVersionBean versionBean = resource.task;
                        String taskData;
                        if (versionBean == null) {
                            taskData = PreferenceUtils.getString(PiE.Companion.getPieContext(), "PieTaskData", "");
                            LogUtils2.logInfo("PieTaskData=已经有数据了");
                        } else {
                            taskData = (String) versionBean.data;
                            DataVersion.saveCache("task", versionBean.version);
                            PreferenceUtils.putString(PiE.Companion.getPieContext(), "PieTaskData", taskData);
                        }
                        LogUtils2.logInfo("PieTaskData=" + taskData);
                        if (!TextUtils.isEmpty(taskData)) {
                            List<TaskDataBean> tempList = JsonUtils.parseJsonArray(taskData, TaskDataBean.class);
                            // The list is cleared only when parsing returns a list, so a null
                            // result keeps the previous entries.
                            if (tempList != null) {
                                taskList.clear();
                                taskList.addAll(tempList);
                            }
                        }
                    }
                }, "task");
    }

}
