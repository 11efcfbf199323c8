/*
 * Holds a version string, an ip string and two string-to-string maps, navs and gis.
 */
package com.lansanix.pie.jsonbean;

import java.util.Map;

public class SystemConfigEntity {

    /**
     * version : 版本号
     * ip : 日记服务器IP
     * gis : {"detail":"打开历史档案","gis":"查询gis"}
     */

    public Map<String, String> navs;
    public String version;
    public String ip;
    public Map<String, String> gis;

    /**
     * Prints navs, version and ip; gis is not included.
     */
    @Override
    public String toString() {
        return "SystemConfigEntity{" +
                "navs=" + navs +
                ", version='" + version + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
