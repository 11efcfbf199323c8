/*
 * Holds a page of channel items: list carries the entries, and total is a separate number, so the
 * two are not tied together and total need not equal list.size(). Each ChannelItemData describes
 * one recorded item, with ids, name, order, state, play count, length, voice URL and create and
 * update times, all behind getters and setters.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class ChannelDataBean {

    /**
     * Stays null until set, and total stays 0, so callers should check list before iterating.
     */
    public List<ChannelItemData> list;
    public int total;

    /**
     * Static nested, so it can be created without a ChannelDataBean instance, which a JSON binder
     * needs.
     */
    public static class ChannelItemData {

        /**
         * createTime, updateTime and timeLength are longs that default to 0 when unset; their unit
         * isn't fixed by this class.
         */
        private long createTime;
        private String itemId;
        private int playCount;
        private String recordId;
        private String recordItemName;
        /**
         * recordItemOrder is a String, so sorting on it compares text: "10" sorts before "9"
         * unless it is parsed to a number first.
         */
        private String recordItemOrder;
        /**
         * recordItemState is also a String with no named values here, so checks against it compare
         * text.
         */
        private String recordItemState;
        private long timeLength;
        private long updateTime;
        private String voiceUrl;

        public long getCreateTime() {
            return createTime;
        }

        public String getItemId() {
            return itemId;
        }

        public int getPlayCount() {
            return playCount;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getRecordItemName() {
            return recordItemName;
        }

        public String getRecordItemOrder() {
            return recordItemOrder;
        }

        public String getRecordItemState() {
            return recordItemState;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setRecordItemName(String recordItemName) {
            this.recordItemName = recordItemName;
        }

        public void setRecordItemOrder(String recordItemOrder) {
            this.recordItemOrder = recordItemOrder;
        }

        public void setRecordItemState(String recordItemState) {
            this.recordItemState = recordItemState;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }
}
