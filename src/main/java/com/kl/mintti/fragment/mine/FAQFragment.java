/*
 * Shows a list of three questions, each with one answer, in a vertical RecyclerView under a
 * toolbar titled from mine_faq. onBindView builds the items from string resources and hands them
 * to an ExpandableItemAdapter, so rlProblem must already be bound to the layout's rl_problem view
 * when that runs. Back-press dispatching is on only between onResume and onPause, and the back
 * button is hidden whenever ScreenUtil reports landscape.
 */
package com.kl.mintti.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.mintti.R;
import com.kl.mintti.adapter.ExpandableItemAdapter;
import com.kl.mintti.databinding.MineFragmentFaqBinding;
import com.kl.mintti.entity.AnswerEntity;
import com.kl.mintti.entity.ProblemsEntity;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends BaseFragmentWhiteToolbar<MineFragmentFaqBinding> {
    /**
     * Assigned by FAQFragment_ViewBinding from the rl_problem view, not by the view-binding object
     * that getViewBinding returns.
     */
    @BindView(R.id.rl_problem)
    RecyclerView rlProblem;

    private ExpandableItemAdapter mItemAdapter;

    /**
     * The arguments Bundle is empty; nothing in this class reads it.
     */
    public static FAQFragment newInstance() {
        Bundle args = new Bundle();
        FAQFragment fragment = new FAQFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected boolean isShowBack() {
        return !ScreenUtil.isLandscrape();
    }

    @Override
    protected MineFragmentFaqBinding getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return MineFragmentFaqBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        super.onBindView(savedInstanceState, rootView);
        // A new layout manager and adapter are made on each bind, replacing any that were set
        // before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlProblem.setLayoutManager(layoutManager);
        mItemAdapter = new ExpandableItemAdapter(getProblemsData());
        rlProblem.setAdapter(mItemAdapter);

    }

    /**
     * Each ProblemsEntity carries its answer as a single sub-item, and the returned list holds
     * only the three problems, in order 1 to 3; a fresh list is built on every call.
     */
    private List<MultiItemEntity> getProblemsData() {
        ProblemsEntity problemsEntity1 = new ProblemsEntity(StringUtils.getString(R.string.problem_1));
        problemsEntity1.addSubItem(new AnswerEntity(StringUtils.getString(R.string.answer_1)));
        ProblemsEntity problemsEntity2 = new ProblemsEntity(StringUtils.getString(R.string.problem_2));
        problemsEntity2.addSubItem(new AnswerEntity(StringUtils.getString(R.string.answer_2)));
        ProblemsEntity problemsEntity3 = new ProblemsEntity(StringUtils.getString(R.string.problem_3));
        problemsEntity3.addSubItem(new AnswerEntity(StringUtils.getString(R.string.answer_3)));
        List<MultiItemEntity> problemsEntities = new ArrayList<>();
        problemsEntities.add(problemsEntity1);
        problemsEntities.add(problemsEntity2);
        problemsEntities.add(problemsEntity3);
        return problemsEntities;
    }



    @Override
    protected int getToolbarTitle() {
        return R.string.mine_faq;
    }
}
