package cn.garsalix.cattranslator.network.v1.beans;

/**
 * The speech service's access token for one language, as the server sends it (the token
 * DES-encrypted until the request decrypts it).
 */
public class AliAccessTokenBean {
    private int code;
    private String access_token;
    private String app_key;
    private String language;

    public int getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "code:" + code + " access_token:" + access_token + " app_key:" + app_key + " language:" + language;
    }
}
