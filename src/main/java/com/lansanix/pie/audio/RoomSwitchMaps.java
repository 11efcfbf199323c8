/*
 * Holds lookup tables that translate enum ordinals into small case numbers, one table for the mic
 * request states and four for room types. Each RoomType table includes a different set of
 * constants, or numbers them in a different order. Every table is sized from the enum's values(),
 * so any ordinal is a valid index, and entries left unassigned stay 0.
 */
package com.lansanix.pie.audio;


import com.lansanix.pie.ui.widget.VoiceRoomEmoticanLayout;
import com.lansanix.pie.room.RoomType;

// Ordinal lookup tables for switches over the mic action and room type enums
public final class RoomSwitchMaps {
    /**
     * Sized here, not in the static block, so the array exists before the block fills it.
     */
    public static final int[] $SwitchMap$com$ganesha$pie$ui$widget$VoiceRoomEmoticanLayout$MicRequestState = new int[VoiceRoomEmoticanLayout.MicRequestState.values().length];
    public static final int[] $SwitchMap$com$ganesha$pie$zzz$room$RoomType;
    public static final int[] $SwitchMap$com$ganesha$pie$zzz$room$RoomType$;
    public static final int[] $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$;
    public static final int[] $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$;

    static {
        // Any MicRequestState other than APPLY, CANCEL and MICDOWN maps to 0.
        $SwitchMap$com$ganesha$pie$ui$widget$VoiceRoomEmoticanLayout$MicRequestState[VoiceRoomEmoticanLayout.MicRequestState.APPLY.ordinal()] = 1;
        $SwitchMap$com$ganesha$pie$ui$widget$VoiceRoomEmoticanLayout$MicRequestState[VoiceRoomEmoticanLayout.MicRequestState.CANCEL.ordinal()] = 2;
        $SwitchMap$com$ganesha$pie$ui$widget$VoiceRoomEmoticanLayout$MicRequestState[VoiceRoomEmoticanLayout.MicRequestState.MICDOWN.ordinal()] = 3;
        // Covers only SING, TALK and RADIO as 1 to 3; STATION, OFFLINE, FRIEND and any other
        // constant read 0.
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType = new int[RoomType.values().length];
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType[RoomType.SING.ordinal()] = 1;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType[RoomType.TALK.ordinal()] = 2;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType[RoomType.RADIO.ordinal()] = 3;
        // Extends the first table's order with STATION as 4 and OFFLINE as 5, so a lookup for
        // OFFLINE yields 5 here but 0 in the first table.
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$ = new int[RoomType.values().length];
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$[RoomType.SING.ordinal()] = 1;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$[RoomType.TALK.ordinal()] = 2;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$[RoomType.RADIO.ordinal()] = 3;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$[RoomType.STATION.ordinal()] = 4;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$[RoomType.OFFLINE.ordinal()] = 5;
        // Orders TALK first and is the only table that includes FRIEND. For example, SING yields 3
        // here but 1 in the two tables above.
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$ = new int[RoomType.values().length];
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.TALK.ordinal()] = 1;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.RADIO.ordinal()] = 2;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.SING.ordinal()] = 3;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.FRIEND.ordinal()] = 4;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.STATION.ordinal()] = 5;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$[RoomType.OFFLINE.ordinal()] = 6;
        // Swaps TALK and SING relative to the first table (TALK is 1, SING is 2) and leaves FRIEND
        // at 0.
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$ = new int[RoomType.values().length];
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$[RoomType.TALK.ordinal()] = 1;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$[RoomType.SING.ordinal()] = 2;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$[RoomType.RADIO.ordinal()] = 3;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$[RoomType.STATION.ordinal()] = 4;
        $SwitchMap$com$ganesha$pie$zzz$room$RoomType$$$[RoomType.OFFLINE.ordinal()] = 5;
    }
}
