/*
 * Describes one content pack: a numeric id, the folder and name of its assets, which layers hold
 * eyes, which layers may stay empty, and a map from layer number to a string. Identity rests on
 * the id alone, so equals and hashCode ignore every other field. The object moves as a Parcel or
 * through Java serialization, and writeToParcel and the Parcel constructor must keep the same
 * field order. getName turns the id into a string resource for display.
 */
package ru.quavilio.jalvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import ru.quavilio.jalvevia.R;

@Keep
public class PackInfo implements Serializable, Parcelable {

    static final long serialVersionUID = 4L;
    private final String folder;
    private final String packName;
    private final int id;
    private final int[] emptyLayers;
    private final int[] eyeLayers;
    /**
     * Filled by copying the constructor's map, so later changes to the caller's map do not reach
     * it. The getter still returns this internal map.
     */
    private final HashMap<Integer, String> layers;

    public PackInfo(int id, String folder, String packName, int[] eyeLayers, HashMap<Integer, String> layers, int[] emptyLayers) {
        this.id = id;
        this.folder = folder;
        this.packName = packName;
        // The two int arrays are stored as passed, not copied, so the caller, getEyeLayers and
        // getEmptyLayers all share them with this object.
        this.eyeLayers = eyeLayers;
        this.layers = new HashMap<>();
        this.layers.putAll(layers);
        this.emptyLayers = emptyLayers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PackInfo packInfo = (PackInfo) o;
        return id == packInfo.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folder);
        dest.writeString(packName);
        // The order is folder, pack name, id, eye layers, empty layers, and then the layer map as
        // a Serializable. The Parcel constructor below reads exactly this sequence.
        dest.writeInt(id);
        dest.writeIntArray(eyeLayers);
        dest.writeIntArray(emptyLayers);
        dest.writeSerializable(layers);
    }

    public PackInfo(Parcel in) {
        this.folder = in.readString();
        this.packName = in.readString();
        this.id = in.readInt();
        this.eyeLayers = in.createIntArray();
        this.emptyLayers = in.createIntArray();
        // readSerializable returns a Serializable, so the map type is asserted only by this
        // unchecked cast. It depends on writeToParcel having written a HashMap.
        this.layers = (HashMap<Integer, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<PackInfo> CREATOR = new Parcelable.Creator<PackInfo>() {

        @Override
        public PackInfo createFromParcel(Parcel source) {
            return new PackInfo(source);
        }

        @Override
        public PackInfo[] newArray(int size) {
            return new PackInfo[size];
        }
    };

    public String getFolder() {
        return folder;
    }

    public int[] getEmptyLayers() {
        return emptyLayers;
    }

    public int[] getEyeLayers() {
        return eyeLayers;
    }

    public HashMap<Integer, String> getLayers() {
        return layers;
    }

    public String getPackName() {
        return packName;
    }

    public int getId() {
        return id;
    }

    public int getName() {

        // Ids 1 to 31 each map to their own string. Any other id, such as 0, a negative number or
        // 32, falls through to default and gets the pack_anime string.
        switch (id) {

            case 10:

                return R.string.pack_couples;

            case 9:

                return R.string.pack_chibi_dolls;

            case 8:

                return R.string.pack_chibi;

            case 7:

                return R.string.pack_celebrities;

            case 6:

                return R.string.pack_cats_warriors;

            case 5:

                return R.string.pack_cats;

            case 4:

                return R.string.pack_anime_selfie;

            case 3:

                return R.string.pack_anime_girls_ladies;

            case 2:

                return R.string.pack_anime_girls;

            case 1:

                return R.string.pack_anime_boys;

            // The cases are not in numeric order, so look up an id by its value rather than by its
            // position before adding a new one.
            case 11:

                return R.string.pack_cubic;

            case 12:

                return R.string.pack_dance;

            case 13:

                return R.string.pack_dogs;

            case 14:

                return R.string.pack_dragons;

            case 15:

                return R.string.pack_dragons_2;

            case 16:

                return R.string.pack_foxes;

            case 17:

                return R.string.pack_girls_monsters;

            case 18:

                return R.string.pack_hackers;

            case 19:

                return R.string.pack_horses;

            case 20:

                return R.string.pack_kittens;

            case 22:

                return R.string.pack_mermaids;

            case 21:

                return R.string.pack_mc;

            case 30:

                return R.string.pack_witches;

            case 29:

                return R.string.pack_selfie;

            case 28:

                return R.string.pack_rock;

            case 27:

                return R.string.pack_rap;

            case 26:

                return R.string.pack_rabbits;

            case 25:

                return R.string.pack_princesses;

            case 24:

                return R.string.pack_ponies;

            case 23:

                return R.string.pack_pets;

            case 31:

                return R.string.pack_girls_monsters_2;

            default:
                return R.string.pack_anime;
        }
    }
}
