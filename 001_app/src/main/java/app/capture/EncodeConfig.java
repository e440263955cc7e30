/*
 * Holds width, height, frame rate and bitrate as a value object with field-wise equals, hashCode
 * and toString, and implements Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package app.capture;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EncodeConfig implements Parcelable {
    public static final EncodeConfigCreator CREATOR = new EncodeConfigCreator(null);
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;

    /**
     * Mask 15 sets all four bits, giving 1080 x 1920, 15 and 2000000.
     */
    public EncodeConfig() {
        this(0, 0, 0, 0, 15);
    }

    /**
     * Each set bit in mask replaces its argument with a default: 1 sets width to 1080, 2 sets
     * height to 1920, 4 sets frameRate to 15 and 8 sets bitrate to 2000000. With mask 5, the
     * arguments (720, 1280, 30, 4000000) become 1080, 1280, 15, 4000000.
     */
    public EncodeConfig(int width, int height, int frameRate, int bitrate, int mask) {
        width = (mask & 1) != 0 ? 1080 : width;
        height = (mask & 2) != 0 ? 1920 : height;
        frameRate = (mask & 4) != 0 ? 15 : frameRate;
        bitrate = (mask & 8) != 0 ? 2000000 : bitrate;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    /**
     * Reads the four ints in the order writeToParcel writes them; changing one order without the
     * other swaps fields.
     */
    public EncodeConfig(Parcel parcel) {
        int readWidth = parcel.readInt();
        int readHeight = parcel.readInt();
        int readFrameRate = parcel.readInt();
        int readBitrate = parcel.readInt();
        this.width = readWidth;
        this.height = readHeight;
        this.frameRate = readFrameRate;
        this.bitrate = readBitrate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.frameRate);
        parcel.writeInt(this.bitrate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EncodeConfig)) {
            return false;
        }
        EncodeConfig config = (EncodeConfig) other;
        if (this.width != config.width) {
            return false;
        }
        if (this.height != config.height) {
            return false;
        }
        if (this.frameRate != config.frameRate) {
            return false;
        }
        return this.bitrate == config.bitrate;
    }

    /**
     * The default config hashes to ((1080*31+1920)*31+15)*31+2000000 = 36019865.
     */
    public int hashCode() {
        return (((((this.width * 31) + this.height) * 31) + this.frameRate) * 31) + this.bitrate;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EncodeConfig(width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", frameRate=");
        sb.append(this.frameRate);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(')');
        return sb.toString();
    }

    public static final class EncodeConfigCreator implements Parcelable.Creator<EncodeConfig> {
        @Override
        public EncodeConfig createFromParcel(Parcel parcel) {
            return new EncodeConfig(parcel);
        }

        @Override
        public EncodeConfig[] newArray(int size) {
            return new EncodeConfig[size];
        }

        /**
         * The marker is ignored; CREATOR passes null.
         */
        public EncodeConfigCreator(DefaultConstructorMarker marker) {
        }
    }
}
