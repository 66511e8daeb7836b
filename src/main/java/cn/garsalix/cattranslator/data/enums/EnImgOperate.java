/*
 * Source-only int constants for the two picture operations, adding or replacing.
 */
package cn.garsalix.cattranslator.data.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 选择图片的操作
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EnImgOperate {
    int ADD = 0;

    int REPLACE = 1;
}
