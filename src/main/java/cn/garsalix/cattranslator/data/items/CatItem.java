package cn.garsalix.cattranslator.data.items;

/**
 * A cat breed (string and drawable resource names) or, with isCustom, the user's own cat with a
 * name and a picture URI.
 */
public class CatItem {
    private String nameId;
    private String iconId;
    private boolean isCustom = false;
    private String name;
    private String iconUri;

    public CatItem(String nameId, String iconId, boolean isCustom) {
        this.nameId = nameId;
        this.iconId = iconId;
        this.isCustom = isCustom;
    }

    public String getNameId() {
        return nameId;
    }

    public String getIconId() {
        return iconId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }
}
