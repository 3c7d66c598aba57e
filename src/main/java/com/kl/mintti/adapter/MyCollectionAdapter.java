/*
 * Binds saved records to rows of the collection layout, showing a name, the creation date and the
 * total duration. The name comes from the record's note, which holds JSON parsed into a
 * NoteEntity. A missing entity or an empty name falls back to an "unknown" string resource.
 */
package com.kl.mintti.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.mintti.R;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {

    public MyCollectionAdapter(@Nullable List<RecordEntity> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordEntity item) {
        // Any exception thrown while parsing or formatting is printed and swallowed, so for that
        // item the setters after the failing step are skipped.
        try {
            NoteEntity entity = JsonUtils.formJsonString(item.getNote(), NoteEntity.class);
            if (entity != null && !StringUtils.isEmpty(entity.getName())) {
                helper.setText(R.id.tv_name, entity.getName());
            } else {
                helper.setText(R.id.tv_name, R.string.patieny_name_unknown);
            }
            helper.setText(R.id.tv_record_date, DateUtils.getFormatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.tv_record_total_time, DateUtils.getFormatAudioMinSec(item.getTotalTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
