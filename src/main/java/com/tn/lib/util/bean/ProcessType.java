/*
 * Fixed set of five process kinds, one of them UNKNOWN.
 */
package com.tn.lib.util.bean;

import kotlin.Metadata;

@Metadata
public enum ProcessType {
    MAIN_PROCESS,
    CORE_PROCESS,
    ANDROID_MEDIA_PROCESS,
    RESIDENT_PROCESS,
    UNKNOWN
}
