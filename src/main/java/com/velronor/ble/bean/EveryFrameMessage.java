/*
 * Holds a message split into byte-array frames, together with a count and two lengths, and passes
 * it through an Android Parcel. writeToParcel writes num, bLength, cLength and then the frame
 * list. CREATOR reads them back in that same order, so both methods must change together.
 */
package com.velronor.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EveryFrameMessage implements Parcelable {
    public int bLength;
    public int cLength;
    public List<byte[]> frames;
    public int num;

    public EveryFrameMessage() {
        this.frames = new ArrayList();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EveryFrameMessage{num=" + this.num + ", bLength=" + this.bLength;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeInt(this.bLength);
        dest.writeInt(this.cLength);
        dest.writeList(this.frames);
    }

    public static final Creator<EveryFrameMessage> CREATOR = new Creator<EveryFrameMessage>() {
        @Override
        public final EveryFrameMessage createFromParcel(Parcel parcel) {
            EveryFrameMessage message = new EveryFrameMessage();
            message.num = parcel.readInt();
            message.bLength = parcel.readInt();
            message.cLength = parcel.readInt();
            message.frames = new ArrayList();
            // byte[].class.getClassLoader() is null because array-of-primitive classes have no
            // defining loader, so readList falls back to its default loader while it fills the new
            // list.
            parcel.readList(message.frames, byte[].class.getClassLoader());
            return message;
        }

        @Override
        public final EveryFrameMessage[] newArray(int size) {
            return new EveryFrameMessage[size];
        }
    };

    public EveryFrameMessage(int i) {
    }
}
