// Stand-in for RongCloud IM's ParcelUtils: writes and reads nullable values to a Parcel in a fixed
// order, each value behind a 0/1 presence flag.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeInt(value);
        }
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        out.writeInt(model == null ? 0 : 1);
        if (model != null) {
            model.writeToParcel(out, 0);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readInt() : 0;
    }

    /**
     * Rebuilds a model written by writeToParcel(Parcel, T) through the class's Parcel constructor.
     */
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() != 1) {
            return null;
        }
        try {
            return cls.getConstructor(Parcel.class).newInstance(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " has no Parcel constructor", e);
        }
    }
}
