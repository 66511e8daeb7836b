/*
 * Integer result codes the server puts in the response body's code field. Security-check failures
 * use the 107xx range. The request classes compare the code only with RESULT_SUCCESS and treat
 * every other value as a failure.
 */
package cn.garsalix.cattranslator.network.v1.head;

public class ReqResultCode {

    /**
     * 请求成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 访问错误
     */
    public static final int ERROR_REQUEST_PARAM = 10422;

    /**
     * 访问错误
     */
    public static final int ERROR_REQUEST_METHOD = 10405;

    /**
     * 缺少安全参数
     */
    public static final int ERROR_MISSING_SECURITY_PARAM = 10700;

    /**
     * 标识符验证失败
     */
    public static final int ERROR_UNIQUE_IDENTIFICATION = 10701;

    /**
     * 请求已超时
     */
    public static final int ERROR_REQUEST_HAS_EXPIRED = 10702;

    /**
     * 重复的请求
     */
    public static final int ERROR_REQUEST_HAS_REPEATED = 10703;

    /**
     * 签名验证失败
     */
    public static final int ERROR_SIGNATURE_VERIFICATION = 10704;

    /**
     * 获取ACCESS_TOKEN失败
     */
    public static final int ERROR_CLOUD_SERVICE_AUTH_FAIL_TO_GET = 13100;

}
