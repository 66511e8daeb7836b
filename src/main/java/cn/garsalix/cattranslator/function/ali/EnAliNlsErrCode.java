/*
 * Source-retained int codes that onRecognizerError reports for recognition failures.
 */
package cn.garsalix.cattranslator.function.ali;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EnAliNlsErrCode{
    int ERROR_TASK_FAIL = 1;
    int ERROR_ALI_ACCESS_TOKEN_REQ = 2;
}
