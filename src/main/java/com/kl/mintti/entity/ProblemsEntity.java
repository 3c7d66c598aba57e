package com.kl.mintti.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kl.mintti.adapter.ExpandableItemAdapter;

/**
 * A FAQ question (top-level row); its answers are its sub items, shown while it is expanded.
 */
public class ProblemsEntity extends AbstractExpandableItem<AnswerEntity> implements MultiItemEntity {
    private String problem;

    public ProblemsEntity(String problem) {
        this.problem = problem;
    }

    public String getProblem() {
        return problem;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_PROBLEM;
    }
}
