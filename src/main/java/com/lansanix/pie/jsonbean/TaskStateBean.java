/*
 * Describes one task's progress as four text values (an id, a schedule, a state and a total) with
 * plain accessors.
 */
package com.lansanix.pie.jsonbean;

public class TaskStateBean {
    private String id;
    /**
     * schedule and total are both strings, so comparing progress against a goal requires parsing
     * them first.
     */
    private String schedule;
    private String state;
    private String total;

    public String getId() {
        return this.id;
    }

    public String getSchedule() {
        return this.schedule;
    }

    public String getState() {
        return this.state;
    }

    public String getTotal() {
        return this.total;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
