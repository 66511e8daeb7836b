/*
 * Read-only holder of a reply's code and timestamp. Neither field has a setter.
 */
package cn.garsalix.cattranslator.network.v1.beans;

/**
 * The server's time, in seconds.
 */
public class ServerUtcTimeBean {
    private int code;
    private long timestamp;

    public int getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
