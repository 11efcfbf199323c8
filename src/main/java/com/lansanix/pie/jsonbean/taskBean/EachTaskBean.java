/*
 * Holds one task entry as Strings: id, name, big type, sub type, creation time, picture, reward
 * amount, user value, satisfaction target, percent and claim state. The String constants give the
 * codes for big types, sub types and claim states, which callers compare against taskBigType,
 * taskType and userTaskState. The no-argument constructor keeps the field initialisers
 * (userTaskValue 50, taskSatisfaction 100, userTaskState 0). The full constructor assigns all
 * eleven fields and replaces those defaults, even with null.
 */
package com.lansanix.pie.jsonbean.taskBean;

public class EachTaskBean {
    //任务类型
    /**
     * 新手任务
     */
    public final static String TASK_NEW = "1";
    /**
     * Sub-type codes share the same String values as big-type codes, so "1" is both TASK_NEW and
     * TASK_NEW_FIRST_PUNCH; comparing taskType against a big-type constant would match the wrong
     * kind.
     */
    public final static String TASK_NEW_FIRST_PUNCH = "1";
    public final static String TASK_NEW_INVITATION_CODE = "2";

    /**
     * 每日任务
     */
    public final static String TASK_EVERYDAY = "2";
    /**
     * Sub-type numbering continues across the groups instead of restarting (1 to 2, 3 to 6, 7 to
     * 11), so each taskType code from 1 to 11 names exactly one task whatever its big type.
     */
    public final static String TASK_EVERYDAY_RECHARGE = "3";
    public final static String TASK_EVERYDAY_INVITE_GOOD_FRIENDS = "4";
    public final static String TASK_EVERYDAY_SHARING_ROOM = "5";
    public final static String TASK_EVERYDAY_TODAY_BENEFITS = "6";

    /**
     * 特权任务
     */
    public final static String TASK_EQUITY = "3";
    public final static String TASK_EQUITY_ROOM_STAY = "7";
    public final static String TASK_EQUITY_NUMBER_OF_MESSAGE = "8";
    public final static String TASK_EQUITY_NUMBER_OF_LOVE = "9";
    public final static String TASK_EQUITY_GROUP_BUILDING_AUTHORITY = "10";
    public final static String TASK_EQUITY_BROADCAST_PRIVILEGES = "11";

    //领取状态枚举
    /**
     * 未完成
     */
    public final static String TASK_INCOMPLETE = "0";
    /**
     * 可领取
     */
    public final static String TASK_RECEIVABLE = "1";
    /**
     * 不可领取
     */
    public final static String TASK_NOT_RECEIVED = "2";

    /**
     * 任务id
     */
    private String taskId;
    /**
     * 任务名称
     */
    private String taskName;
    /**
     * 任务大类型（1：新手任务2：每日任务3：特权任务）
     */
    private String taskBigType;
    /**
     * 任务类型（1：首次打卡 2：邀请码 3：充值  4：每日一邀请好友 5：每日分享房间 6:每日今日福利 7：房间累计时长 8：发送信息次数 9：赠送甜心 10：建群权限 11：广播特权）
     */
    private String taskType;
    /**
     * 任务创建时间
     */
    private String createTime;
    /**
     * 任务图片
     */
    private String taskPic;
    /**
     * 奖励数额
     */
    private String awardNum;
    /**
     * 用户完成数额
     */
    private String userTaskValue = "50";
    /**
     * 任务完成满意度
     */
    private String taskSatisfaction = "100";
    /**
     * 任务百分比
     */
    private String percent;
    /**
     * 用户领取状态
     */
    private String userTaskState = "0";

    /**
     * Keeps the field initialisers, so a bean built this way reports userTaskValue 50,
     * taskSatisfaction 100 and userTaskState 0 (TASK_INCOMPLETE) until set, while percent and the
     * other fields stay null.
     */
    public EachTaskBean() {
    }

    /**
     * Parameter order differs from field order: userTaskState comes before userTaskValue and
     * taskSatisfaction, and percent is last, so positional calls must follow this signature rather
     * than the field list.
     */
    public EachTaskBean(String taskId, String taskName, String taskBigType, String taskType, String createTime, String taskPic, String awardNum, String userTaskState, String userTaskValue, String taskSatisfaction,String percent) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskBigType = taskBigType;
        this.taskType = taskType;
        this.createTime = createTime;
        this.taskPic = taskPic;
        this.awardNum = awardNum;
        this.userTaskState = userTaskState;
        this.userTaskValue = userTaskValue;
        this.taskSatisfaction = taskSatisfaction;
        this.percent = percent;
    }



    public String getTaskId() {
        return taskId;
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskBigType() {
        return taskBigType;
    }

    public void setTaskBigType(String taskBigType) {
        this.taskBigType = taskBigType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskPic() {
        return taskPic;
    }

    public void setTaskPic(String taskPic) {
        this.taskPic = taskPic;
    }

    public String getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(String awardNum) {
        this.awardNum = awardNum;
    }

    public String getUserTaskValue() {
        return userTaskValue;
    }

    public void setUserTaskValue(String userTaskValue) {
        this.userTaskValue = userTaskValue;
    }

    public String getTaskSatisfaction() {
        return taskSatisfaction;
    }

    public void setTaskSatisfaction(String taskSatisfaction) {
        this.taskSatisfaction = taskSatisfaction;
    }

    /**
     * percent is stored on its own; nothing here derives it from userTaskValue and
     * taskSatisfaction, so with the defaults 50 and 100 it stays null rather than becoming 50.
     */
    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * Compare against TASK_INCOMPLETE, TASK_RECEIVABLE or TASK_NOT_RECEIVED; the setter accepts
     * any String without checking it is one of them.
     */
    public String getUserTaskState() {
        return userTaskState;
    }

    public void setUserTaskState(String userTaskState) {
        this.userTaskState = userTaskState;
    }
}
