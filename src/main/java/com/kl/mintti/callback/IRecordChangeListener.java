/*
 * Callback that receives a record together with a RecordStatus value describing the kind of
 * change.
 */
package com.kl.mintti.callback;

import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.RecordStatus;

public interface IRecordChangeListener {

    void onRecordChanged(RecordEntity record, RecordStatus type);

}
