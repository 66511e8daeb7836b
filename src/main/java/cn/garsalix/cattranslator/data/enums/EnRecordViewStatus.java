/*
 * Source-only int constants for the four states of the record view, from default to playing.
 */
package cn.garsalix.cattranslator.data.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * recordView 的状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EnRecordViewStatus {
    int DEFAULT = 0;

    int RECORDING = 1;

    int TRSNSLATING = 2;

    int PLAYING = 3;
}
