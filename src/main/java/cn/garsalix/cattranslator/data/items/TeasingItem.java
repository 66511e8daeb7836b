/*
 * Describes one teasing sound entry by title, language and icon strings plus playing and new
 * flags, and can travel through an Android Parcel. writeToParcel and the Parcel constructor must
 * stay in step: three strings in the order titleId, languageId, iconId, then isPlaying and isNew
 * as one byte each. CREATOR is how the platform rebuilds single instances and arrays from that
 * stream.
 */
package cn.garsalix.cattranslator.data.items;

import android.os.Parcel;
import android.os.Parcelable;

public class TeasingItem implements Parcelable {
    private String titleId;
    private String languageId;
    private String iconId;
    private boolean isPlaying = false;
    private boolean isNew = false;

    public TeasingItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * field.
     */
    protected TeasingItem(Parcel in) {
        titleId = in.readString();
        languageId = in.readString();
        iconId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        isPlaying = in.readByte() != 0;
        isNew = in.readByte() != 0;
    }

    public static final Creator<TeasingItem> CREATOR = new Creator<TeasingItem>() {
        @Override
        public TeasingItem createFromParcel(Parcel in) {
            return new TeasingItem(in);
        }

        @Override
        public TeasingItem[] newArray(int size) {
            return new TeasingItem[size];
        }
    };

    /**
     * iconId stays null and both flags stay false.
     */
    public TeasingItem(String titleId, String languageId) {
        this.titleId = titleId;
        this.languageId = languageId;
    }

    public TeasingItem(String titleId, String languageId, String iconId) {
        this.titleId = titleId;
        this.languageId = languageId;
        this.iconId = iconId;
    }

    /**
     * Leaves iconId null.
     */
    public TeasingItem(String titleId, String languageId, boolean isNew) {
        this.titleId = titleId;
        this.languageId = languageId;
        this.isNew = isNew;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(titleId);
        parcel.writeString(languageId);
        parcel.writeString(iconId);
        // Each flag is stored as byte 1 or 0 and decoded by the Parcel constructor.
        parcel.writeByte((byte) (isPlaying ? 1 : 0));
        parcel.writeByte((byte) (isNew ? 1 : 0));
    }
}
