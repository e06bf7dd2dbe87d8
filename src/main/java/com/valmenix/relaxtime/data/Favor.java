/*
 * A named set of sounds kept in two lists, natural effects and soft melodies, that can be passed
 * in a Parcel. Sounds are added either with a known category or by a resource id that is searched
 * for in both categories.
 */
package com.valmenix.relaxtime.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Favor implements Parcelable{
	
    private String name;
    private long id;
    private List naturalList;
    private List softList;
    
    public static final Creator<Favor> CREATOR = new FavorCreator();

    public Favor() {
        naturalList = new ArrayList();
        softList = new ArrayList();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List getNaturalList() {
        return naturalList;
    }

    public List getSoftList() {
        return softList;
    }

    public void setNaturalList(List list) {
        naturalList = list;
    }

    public void setSoftList(List list) {
        softList = list;
    }

    /**
     * Sounds of any other category type are dropped without notice.
     */
    public void addSoundData(SoundData soundData, SoundDataSource.CategoryType categoryType) {
        switch (categoryType) {
            case NATURAL_EFFECT:
                naturalList.add(soundData);
                break;

            case SOFT_MELODIES:
                softList.add(soundData);
                break;

            default:
                break;
        }
    }

    /**
     * The natural category is searched first, so an id found there is never added to the soft
     * list. An id found in neither category adds nothing.
     */
    public void addSoundData(int soundResId, SoundDataCategory natural, SoundDataCategory soft) {
        SoundData soundData = natural.findData(soundResId);
        if (soundData != null) {
            naturalList.add(soundData);

        } else {
            soundData = soft.findData(soundResId);
            if (soundData != null) {
                softList.add(soundData);
            }
        }
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, name, the natural count and its items, then the soft count and its
		// items. The Parcel constructor reads in exactly this order. Both lists may hold only
		// SoundData, or the casts fail.
		dest.writeLong(id);
		dest.writeString(name);

		dest.writeInt(naturalList.size());
		for (Object object : naturalList) {
			dest.writeParcelable((SoundData)object, 0);
		}

		dest.writeInt(softList.size());
		for (Object object : softList) {
			dest.writeParcelable((SoundData)object, 0);
		}
	}
	
	Favor(Parcel source) {
		id = source.readLong();
		name = source.readString();

		int length = source.readInt();
		naturalList = new ArrayList();
		for (int i = 0; i < length; i++) {
			// SoundData's class loader lets readParcelable find that class's creator.
			naturalList.add(source.readParcelable(SoundData.class.getClassLoader()));
		}

		length = source.readInt();
		softList = new ArrayList();
		for (int i = 0; i < length; i++) {
			softList.add(source.readParcelable(SoundData.class.getClassLoader()));
		}
	}
}
