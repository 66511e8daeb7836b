/*
 * Checked exception for a missing encryption parameter, which RequestExceptionsFixManager repairs
 * by requesting product info.
 */
package cn.garsalix.cattranslator.network.v1.execption;

public class ProductInfoException extends Exception {

    public ProductInfoException() {
        super("参数异常：加密参数");
    }
}
