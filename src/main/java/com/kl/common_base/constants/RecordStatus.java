/*
 * Three record change states: added, deleted, or uploaded.
 */
package com.kl.common_base.constants;

public enum RecordStatus {
    RECORD_ADD, RECORD_DELETE, RECORD_UPLOADED;
}
