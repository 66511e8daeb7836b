/*
 * Holds one emoji package entry, described either by a direct URL and name or by string ids plus a
 * default flag. It also carries a long id, where Integer.MAX_VALUE marks an "add" entry rather
 * than a real package. Each constructor fills one pair of fields and leaves the other empty, so
 * callers read whichever pair matches how the item was built.
 */
package cn.garsalix.cattranslator.data.items;

public class EmojiPackageItem {

    /**
     * Sentinel id checked by isAddId; it is stored in a long, so 2147483647 compares equal after
     * widening.
     */
    public static final int ADD_ID = Integer.MAX_VALUE;

    public EmojiPackageItem() {

    }

    private long id;
    private String emojiUrl;
    private String name;
    private String emojiUrlId;
    private String nameId;
    private boolean isDefault = false;

    public EmojiPackageItem(long id, String emojiUrl, String name, String emojiUrlId, String nameId, boolean isDefault) {
        this.id = id;
        this.emojiUrl = emojiUrl;
        this.name = name;
        this.emojiUrlId = emojiUrlId;
        this.nameId = nameId;
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // Leaves out name, so two items that differ only in name print the same.
        return "id:" + id + " emojiUrl:" + emojiUrl + " emojiUrlId:" + emojiUrlId + " nameId:" + nameId + " isDefault:" + isDefault;
    }

    /**
     * The ids become empty strings here, not null, and isDefault stays false.
     */
    public EmojiPackageItem(long id, String emojiUrl, String name) {
        this(id, emojiUrl, name, "", "", false);
    }

    /**
     * URL and name stay null here, so getEmojiUrl and getName return null for items built this
     * way.
     */
    public EmojiPackageItem(long id, String emojiUrlId, String nameId, boolean isDefault) {
        this(id, null, null, emojiUrlId, nameId, isDefault);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        this.emojiUrl = emojiUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmojiUrlId() {
        return emojiUrlId;
    }

    public void setEmojiUrlId(String emojiUrlId) {
        this.emojiUrlId = emojiUrlId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isAddId() {
        return this.id == ADD_ID;
    }

    /**
     * Reads the same field as isDefault(), and setIsDefault writes the same field as setDefault.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
