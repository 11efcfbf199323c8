/*
 * Describes one banner: an image, a type code from the BANNER_TYPE constants that picks what a tap
 * does, and content holding a URL, game id or group id, plus region, client and id.
 * isAndroidEnable filters by client code, and test() builds an otherwise empty instance marked as
 * test data. ContentBeanConverter turns content into a JSON string for storage and back.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lansanix.pie.util.JsonUtils;

public class BannerInfo {

    public final static int BANNER_TYPE_NOACTION = 1;  //无动作 广告展位图
    public final static int BANNER_TYPE_H5 = 2; // 打开H5页面
    public final static int BANNER_TYPE_VOICEROOM = 3; // 打开语音房
    public final static int BANNER_TYPE_DESCORVER = 4; // 打开发现页
    public final static int BANNER_TYPE_VIDEOROOM = 5; // 打开视频房
    public final static int BANNER_TYPE_VOCIE = 6;
    public final static int BANNER_TYPE_GAME = 7; // 打开游戏
    public final static int BANNER_TYPE_ONE_DAY = 8; // 只显示一天
    public final static int BANNER_TYPE_APP_STORE = 9;
    @JSONField(name = "image")
    private String image;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "content")
    private ContentBean content;
    private int region;
    private int client;
    private String id;
    /**
     * Public and false by default; within this class only test(), the seven-argument constructor
     * and setTestData can set it to true.
     */
    public boolean testData = false;

    /**
     * Leaves client at 0, which isAndroidEnable accepts, and leaves id null.
     */
    public BannerInfo(int type, ContentBean content, String image, int region) {
        this.type = type;
        this.content = content;
        this.image = image;
        this.region = region;
    }

    public BannerInfo(final int type, final ContentBean content, final String image, final int region, final int client, final String id, final boolean data) {
        this.type = type;
        this.content = content;
        this.image = image;
        this.region = region;
        this.client = client;
        this.id = id;
        testData = data;
    }

    public BannerInfo() {
    }

    public static BannerInfo test() {
        BannerInfo info = new BannerInfo();
        info.testData = true;
        return info;
    }

    public int getClient() {
        return client;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getRegion() {
        return region;
    }

    public boolean getTestData() {
        return testData;
    }

    public int getType() {
        return type;
    }

    public boolean isAndroidEnable() {
        // Only client codes 0 and 200 count as enabled; any other value, 100 for example, gives
        // false.
        return client == 0 || client == 200;
    }

    public void setClient(final int client) {
        this.client = client;
    }

    public void setContent(final ContentBean content) {
        this.content = content;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setRegion(final int region) {
        this.region = region;
    }

    public void setTestData(final boolean testData) {
        this.testData = testData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class ContentBean {

        @JSONField(name = "url")
        private String url;
        private int gameId;

        @JSONField(name = "groupId")
        private String groupId;

        public int getGameId() {
            return gameId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getUrl() {
            return url;
        }

        public void setGameId(final int gameId) {
            this.gameId = gameId;
        }

        public void setGroupId(final String groupId) {
            this.groupId = groupId;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }

    public static class ContentBeanConverter {
        public ContentBeanConverter() {
        }

        /**
         * The untyped overload casts and delegates, so a value of any other type throws
         * ClassCastException.
         */
        public Object convertToDatabaseValue(final Object entityProperty) {
            return convertToDatabaseValue((ContentBean) entityProperty);
        }

        public String convertToDatabaseValue(final ContentBean entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return JSON.toJSONString(entityProperty);
        }

        public ContentBean convertToEntityProperty(final String databaseValue) {
            // Only null maps to null; an empty string is still passed to the parser.
            if (databaseValue == null) {
                return null;
            }
            return JsonUtils.parseJsonObjectAs(databaseValue, ContentBean.class);
        }

        /**
         * Casts to String before delegating, so any other type throws ClassCastException.
         */
        public Object convertToEntityProperty(final Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }
    }
}
