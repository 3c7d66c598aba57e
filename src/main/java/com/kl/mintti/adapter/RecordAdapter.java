/*
 * Binds records to rows showing a name taken from the JSON note, the creation time as hour and
 * minute, the total duration and whether the record has been uploaded. It also tracks one selected
 * position. Only when landscape mode is set through setLand does it paint that row grey, with
 * every other row white. setSelectedIndex redraws the whole list, so the highlight moves at once.
 */
package com.kl.mintti.adapter;

import android.text.TextUtils;
import android.util.Log;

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

public class RecordAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {

    // 选择的记录列表中的位置
    private int selectedIndex = 0;
    /**
     * Set through setLand, which does not refresh the list itself. The change shows on the next
     * bind, for example after setSelectedIndex.
     */
    private boolean isLand = false;

    public RecordAdapter(int layoutResId, @Nullable List<RecordEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordEntity item) {
        try {
            NoteEntity entity = JsonUtils.formJsonString(item.getNote(), NoteEntity.class);
            if (entity != null && !StringUtils.isEmpty(entity.getName())) {
                helper.setText(R.id.tv_note_name, entity.getName());
            } else {
                helper.setText(R.id.tv_note_name, R.string.patieny_name_unknown);
            }
            helper.setText(R.id.tv_record_time, DateUtils.getFormatHourMin(item.getCreateTime()));
            helper.setText(R.id.tv_record_total_time, DateUtils.getFormatAudioMinSec(item.getTotalTime()));

            // A record counts as uploaded exactly when it has a non-empty document id.
            if (TextUtils.isEmpty(item.getDocId())) {
                helper.setText(R.id.tv_record_upload_status, R.string.record_not_upload);
            } else {
                helper.setText(R.id.tv_record_upload_status, R.string.record_uploaded);
            }

            // Both branches set the background because row views are recycled; without the white
            // reset, a reused row would keep the grey highlight.
            if (helper.getAdapterPosition() == selectedIndex && isLand) {
                helper.itemView.setBackgroundResource(R.color.gray_line_ddd);
            } else {
                helper.itemView.setBackgroundResource(R.color.white);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置选择的位置
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
        Log.e("RecordAdapter", "setSelectedIndex: " + index);
    }

    /**
     * 获取选择的索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }
}
