package cn.garsalix.cattranslator.network.v1.beans;

/**
 * The barking sound the server chose for the words: an asset id.
 */
public class WordsToBarkingBean {
    private int code;
    private String barking;

    public int getCode() {
        return code;
    }

    public String getBarking() {
        return barking;
    }
}
