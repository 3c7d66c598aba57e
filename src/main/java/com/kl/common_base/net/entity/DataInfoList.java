package com.kl.common_base.net.entity;

import com.kl.common_base.bean.RecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of cloud records: JSON {"rows": [...], "isLastPage": boolean}.
 */
public class DataInfoList {
    private List<RecordEntity> rows = new ArrayList<>();

    private boolean isLastPage;

    public List<RecordEntity> getRows() {
        return rows;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}
