package com.meltezo.model.data.user.bean;

import java.util.List;

/**
 * 个人中心任务卡片
 */
public class UserCenterTaskListBean {

    private List<TaskListBean> taskList;

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean {

        private String title;
        private String taskIcon;
        private String taskShortDesc;
        private String buttonUrl;
        /**
         * 是否显示红点提醒
         */
        public boolean shouldRemind;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public void setTaskShortDesc(String taskShortDesc) {
            this.taskShortDesc = taskShortDesc;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }
    }
}
