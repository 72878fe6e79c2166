/*
 * Holds one composed avatar: an ordered list of parts, each an image name with a colour, plus the
 * pack they come from. It can travel through Java serialization or an Android Parcel. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, so the two must
 * change together. copy gives a duplicate whose parts can be edited on their own while the pack
 * object stays shared.
 */
package ru.quavilio.jalvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Avatar implements Serializable, Parcelable {

    static final long serialVersionUID = 2L;
    /**
     * Parts keep the order they were added in. getParts hands out this live list, so changes a
     * caller makes to it show up in this avatar.
     */
    private final List<AvatarPart> parts;
    private final PackInfo packInfo;

    public Avatar(PackInfo packInfo) {
        this.packInfo = packInfo;
        this.parts = new ArrayList<>();
    }

    public void addItem(AvatarPart avatarPart) {
        parts.add(avatarPart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(parts);
        dest.writeValue(packInfo);
    }

    public Avatar(Parcel in) {

        this.parts = new ArrayList<>();
        // readList fills the list created on the line above, so that list must exist before this
        // call.
        in.readList(this.parts, AvatarPart.class.getClassLoader());
        packInfo = (PackInfo) in.readValue(PackInfo.class.getClassLoader());
    }

    /** A copy whose parts are new parts with the same names and colours; the pack is shared. */
    public Avatar copy() {
        Avatar copy = new Avatar(packInfo);
        for (AvatarPart part : parts) {
            AvatarPart partCopy = new AvatarPart(part.getImageName());
            partCopy.setColor(part.getColor());
            copy.addItem(partCopy);
        }
        return copy;
    }

    public PackInfo getPackInfo() {
        return packInfo;
    }

    public List<AvatarPart> getParts() {
        return parts;
    }

    public static final Parcelable.Creator<Avatar> CREATOR = new Parcelable.Creator<Avatar>() {

        @Override
        public Avatar createFromParcel(Parcel source) {
            return new Avatar(source);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };
}
