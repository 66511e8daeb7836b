/*
 * Checked exception for a missing server time, which RequestExceptionsFixManager repairs by
 * requesting the server time.
 */
package cn.garsalix.cattranslator.network.v1.execption;

public class ServerTimeInvalidException extends Exception {

    public ServerTimeInvalidException() {
        super("参数异常：服务器时间");
    }
}
