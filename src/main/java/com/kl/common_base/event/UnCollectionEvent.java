/*
 * Event carrying a RecordEntity payload and no tag, built through Event's data-only constructor.
 */
package com.kl.common_base.event;

import com.kl.common_base.bean.RecordEntity;

public class UnCollectionEvent extends Event<RecordEntity> {
    public UnCollectionEvent(RecordEntity data) {
        super(data);
    }
}
