package com.kl.mintti.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kl.mintti.adapter.ExpandableItemAdapter;

/**
 * The answer row under a FAQ question. It has no sub items and is never expanded; it is still an
 * IExpandable because the adapter checks every shown row for being expanded.
 */
public class AnswerEntity extends AbstractExpandableItem<Object> implements MultiItemEntity {
    private String answer;

    public AnswerEntity(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_ANSWER;
    }
}
