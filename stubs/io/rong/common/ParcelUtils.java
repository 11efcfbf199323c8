/*
 * Replacement (stand-in library code written from the app's calls) for the IM client's parcel
 * helper: null-safe reads and writes of the field types the app's message classes parcel. Each
 * value is preceded by a presence flag, so nulls survive the round trip.
 */
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelUtils {

    private ParcelUtils() {
    }

    private static boolean present(Parcel in) {
        return in.readInt() == 1;
    }

    private static boolean flag(Parcel out, Object value) {
        out.writeInt(value == null ? 0 : 1);
        return value != null;
    }

    public static void writeToParcel(Parcel out, String value) {
        if (flag(out, value)) out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (flag(out, value)) out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, Long value) {
        if (flag(out, value)) out.writeLong(value);
    }

    public static void writeToParcel(Parcel out, Double value) {
        if (flag(out, value)) out.writeDouble(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        if (flag(out, value)) out.writeParcelable(value, 0);
    }

    public static <T> void writeToParcel(Parcel out, List<T> list) {
        writeListToParcel(out, list);
    }

    public static <T> void writeListToParcel(Parcel out, List<T> list) {
        if (flag(out, list)) out.writeList(list);
    }

    public static String readFromParcel(Parcel in) {
        return present(in) ? in.readString() : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return present(in) ? in.<T>readParcelable(type.getClassLoader()) : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return present(in) ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return present(in) ? in.readLong() : null;
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return present(in) ? in.readDouble() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> type) {
        return present(in) ? (ArrayList<T>) in.readArrayList(type.getClassLoader()) : null;
    }
}
