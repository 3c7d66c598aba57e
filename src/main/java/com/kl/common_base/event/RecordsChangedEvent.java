package com.kl.common_base.event;

import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.RecordStatus;

/**
 * A record was added, uploaded or deleted; the record lists update themselves from it.
 */
public class RecordsChangedEvent extends Event<RecordEntity> {

    private final RecordStatus recordStatus;

    public RecordsChangedEvent(String tag, RecordEntity data, RecordStatus recordStatus) {
        super(tag, data);
        this.recordStatus = recordStatus;
    }

    public RecordStatus getRecordStatus() {
        return recordStatus;
    }
}
