/*
 * Shows a two-level list in which problem rows expand to reveal their answer rows, using the
 * adapter's own expand and collapse calls. Each problem row's click handler toggles that row.
 * While the single-expand flag is on, opening one problem first collapses every other expanded
 * problem. Problem text is drawn blue when the entity is expanded and grey otherwise, so the
 * colour follows the expanded state at bind time.
 */
package com.kl.mintti.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kl.mintti.R;
import com.kl.mintti.entity.AnswerEntity;
import com.kl.mintti.entity.ProblemsEntity;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_PROBLEM = 0;
    public static final int TYPE_LEVEL_ANSWER = 1;

    /**
     * Defaults to true and is read when a row is clicked, so a change takes effect on the next
     * click.
     */
    private boolean isOnlyExpandOne = true;


    public boolean isOnlyExpandOne() {
        return isOnlyExpandOne;
    }

    public void setOnlyExpandOne(boolean onlyExpandOne) {
        isOnlyExpandOne = onlyExpandOne;
    }

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);

        // Maps each item type to its row layout; convert relies on type 0 rows being
        // ProblemsEntity and type 1 rows being AnswerEntity when it casts.
        addItemType(TYPE_LEVEL_PROBLEM, R.layout.item_expandable_problem);
        addItemType(TYPE_LEVEL_ANSWER, R.layout.item_expandable_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        if(helper.getItemViewType() == TYPE_LEVEL_PROBLEM){
            ProblemsEntity problemsEntity = (ProblemsEntity) item;
            helper.setText(R.id.tv_problem, problemsEntity.getProblem());
            if(problemsEntity.isExpanded()){
                helper.setTextColor(R.id.tv_problem, Color.parseColor("#0077d4"));
            }else{
                helper.setTextColor(R.id.tv_problem, Color.parseColor("#666666"));
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because expanding and collapsing shift the rows after they are bound.
                    int pos = helper.getAdapterPosition();
                    Log.d(TAG, "Level 0 item pos: " + pos);

                    if (problemsEntity.isExpanded()) {
                        collapse(pos);
                    }else {
                        if(isOnlyExpandOne){
                            // Keeps the clicked item itself, because collapsing items above it
                            // removes their answer rows and changes its position. The expand call
                            // below finds it again with indexOf and adds the header count.
                            IExpandable currentExpandItem = (IExpandable) getData().get(pos);
                            for(int i=getHeaderLayoutCount();i<getData().size();i++){
                                IExpandable expandableItem = (IExpandable) getData().get(i);
                                if(expandableItem.isExpanded()){
                                    collapse(i);
                                }
                            }
                            expand(getData().indexOf(currentExpandItem) + getHeaderLayoutCount());
                        }else{
                            expand(pos);
                        }
                    }
                }
            });
        }else if(helper.getItemViewType() == TYPE_LEVEL_ANSWER){
            AnswerEntity answerEntity = (AnswerEntity) item;
            helper.setText(R.id.tv_answer, answerEntity.getAnswer());
        }

    }
}
