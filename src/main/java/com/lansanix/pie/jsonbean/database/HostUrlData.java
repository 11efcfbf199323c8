/*
 * Pairs a name with a URL string in a plain bean that has public fields plus getters and setters;
 * nothing here checks or changes the values.
 */
package com.lansanix.pie.jsonbean.database;

public class HostUrlData {
    public String urlName;
    public String urlValue;

    public HostUrlData(String urlName, String urlValue) {
        this.urlName = urlName;
        this.urlValue = urlValue;
    }

    public HostUrlData() {
    }

    public String getUrlName() {
        return this.urlName;
    }

    public String getUrlValue() {
        return this.urlValue;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }


}
