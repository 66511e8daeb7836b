package cn.garsalix.cattranslator.network.v1.beans;

/**
 * The plain answer of the servers: code 0 for success, with a message.
 */
public class DefaultResultBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "code:" + code + " msg:" + msg;
    }
}
