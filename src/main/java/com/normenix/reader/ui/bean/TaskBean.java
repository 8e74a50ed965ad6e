package com.normenix.reader.ui.bean;

/**
 * One task of the task centre: its title, how far it is done, and the points it gives, which the
 * task list reads as name, completeStatus and integral.
 */
public class TaskBean {

    private String title;
    private String status;
    private String reward;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleteStatus() {
        return status;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIntegral() {
        return reward;
    }
}
