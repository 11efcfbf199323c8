package com.lansanix.pie.room.state;

/** A room type offered on the create-room screen: type code, name and icon. */
public class RoomTypeItem {
    private final String typeId;
    private final int nameResId;
    private final int iconResId;

    public RoomTypeItem(String typeId, int nameResId, int iconResId) {
        this.typeId = typeId;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
