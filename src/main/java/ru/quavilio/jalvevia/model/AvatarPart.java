/*
 * One piece of an avatar: an image name and an int colour. The colour starts at -1 and goes back
 * to -1 through clearColor. It can be serialized or parcelled, and the Parcel constructor reads
 * the name and then the colour, matching the order in which writeToParcel writes them.
 */
package ru.quavilio.jalvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AvatarPart implements Serializable, Parcelable {

    static final long serialVersionUID = 1L;
    private int color;
    private String imageName;

    public AvatarPart(String imageName) {
        this.imageName = imageName;
        // This is the same value clearColor restores, so getColor cannot tell a new part from a
        // cleared one.
        this.color = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageName);
        dest.writeInt(color);
    }

    public AvatarPart(Parcel in) {
        this.imageName = in.readString();
        this.color = in.readInt();
    }

    public static final Parcelable.Creator<AvatarPart> CREATOR = new Parcelable.Creator<AvatarPart>() {

        @Override
        public AvatarPart createFromParcel(Parcel source) {
            return new AvatarPart(source);
        }

        @Override
        public AvatarPart[] newArray(int size) {
            return new AvatarPart[size];
        }
    };

    public void clearColor() {
        color = -1;
    }

    public int getColor() {
        return color;
    }

    public String getImageName() {
        return imageName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
