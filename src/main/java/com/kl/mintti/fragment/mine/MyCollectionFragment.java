/*
 * Shows the user's collected records in a list, reading them with DbManager.queryCollection on an
 * io thread and applying them on the main thread, with a placeholder when there are none. The
 * inflated root is cached in collectionView across view recreations and is released in onDestroy;
 * both the view binding and the ButterKnife fields attach to that root. onLazyInitView builds the
 * adapter and starts the first query, and isQuery stops a second query from starting while one
 * runs. Sticky EventBus handlers drop uncollected or deleted records and reload after a
 * patient-name change. Tapping an item opens the record detail, behind a 500 ms tap guard.
 */
package com.kl.mintti.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.event.ChangePatientNameEvent;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.event.UnCollectionEvent;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.mintti.R;
import com.kl.mintti.adapter.MyCollectionAdapter;
import com.kl.mintti.databinding.MineFragmentMyCollectionBinding;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 我的收藏
 */

public class MyCollectionFragment extends BaseFragmentWhiteToolbar<MineFragmentMyCollectionBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Attaches an empty Bundle as the arguments.
     */
    public static MyCollectionFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private MyCollectionAdapter collectionAdapter;
    /**
     * This single list object is given to the adapter and later cleared, refilled or trimmed in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private List<RecordEntity> recordEntityList = new ArrayList<>();
    /**
     * Null until the first onCreateView and again after onDestroy; in between, later onCreateView
     * calls reuse this root instead of inflating again.
     */
    private View collectionView = null;
    @BindView(R.id.ll_no_collection)
    LinearLayout llNoCollection;
    @BindView(R.id.rl_my_collection)
    RecyclerView rlCollection;
    /**
     * True from the start of queryCollection until its success, error or finally step;
     * onLazyInitView and onChangePatientNameEvent check it before querying.
     */
    private boolean isQuery = false;
    /**
     * Holds the time of the last accepted tap in milliseconds; it starts at 0, so the first tap
     * passes.
     */
    private long lastClickTime;

    @Override
    public void onResume() {
        super.onResume();
        // Back-press dispatching is on only while the fragment is resumed and is switched off
        // again in onPause.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected boolean isShowBack() {
        // The back button is hidden whenever ScreenUtil.isLandscrape reports landscape.
        return !ScreenUtil.isLandscrape();
    }

    @Override
    protected MineFragmentMyCollectionBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MineFragmentMyCollectionBinding.inflate(inflater, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates through getViewBinding; later calls bind mVBinding to the cached
        // root, so the binding and the ButterKnife fields refer to the same views.
        if (collectionView == null) {
            mVBinding = getViewBinding(inflater, container);
            collectionView = mVBinding.getRoot();
        } else {
            mVBinding = MineFragmentMyCollectionBinding.bind(collectionView);
        }
        // ButterKnife is bound on every call, whether the root is new or cached, so rlCollection
        // and llNoCollection are set again each time.
        mUnbinder = ButterKnife.bind(this, collectionView);
        return collectionView;

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        Log.e("MyCollectionFragment", "onBindView: " + mVBinding.rlMyCollection);
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();

        // A new adapter is built on each lazy init, backed by recordEntityList; the query then
        // runs only if none is in progress.
        collectionAdapter = new MyCollectionAdapter(recordEntityList);

        rlCollection.setLayoutManager(new LinearLayoutManager(getActivity()));

        rlCollection.setAdapter(collectionAdapter);

        collectionAdapter.setOnItemClickListener(this);

        if (!isQuery) {
            queryCollection();
        }
    }

    private void queryCollection() {
        isQuery = true;

        // bindUntilEvent(DESTROY_VIEW) disposes the chain when the view is destroyed, and
        // doFinally also runs on that disposal, so the dialog is dismissed and isQuery is reset
        // even when no result arrives.
        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {
                // This runs on the io scheduler. The records are read into a new list sorted by
                // RecordEntity's natural order; the shown list is refilled on the main thread.
                List<RecordEntity> records = DbManager.queryCollection();
                Collections.sort(records);

                emitter.onNext(records);
                emitter.onComplete();
            }
        })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog appears on subscription and is dismissed in
                        // doFinally.
                        showProgressDialog(StringUtils.getString(R.string.brvah_loading), false);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        disProgressDialog();
                        isQuery = false;
                    }
                })
                .subscribe(new Consumer<List<RecordEntity>>() {
                    @Override
                    public void accept(List<RecordEntity> recordEntities) throws Exception {
                        // clear followed by addAll replaces the contents but keeps the same list
                        // object that the adapter was given.
                        recordEntityList.clear();
                        recordEntityList.addAll(recordEntities);
                        LoggerUtil.d("收藏的记录 = " + recordEntityList.size());

                        // An empty result shows the placeholder and empties the list. A non-empty
                        // one hides it and refreshes the list.
                        if (recordEntityList.isEmpty()) {
                            llNoCollection.setVisibility(View.VISIBLE);
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            llNoCollection.setVisibility(View.GONE);
                            collectionAdapter.notifyDataSetChanged();
                        }
                        isQuery = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from the query or the sort ends with an empty list and the
                        // placeholder shown.
                        LoggerUtil.d(" throwable  = " + throwable.getMessage());
                        recordEntityList.clear();

                        collectionAdapter.notifyDataSetChanged();
                        llNoCollection.setVisibility(View.VISIBLE);
                        disProgressDialog();
                        isQuery = false;
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For example, a tap accepted at 10000 ms is followed by one at 10300, which is ignored
        // (300 < 500); a tap at 10600 passes and becomes the new lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        Bundle bundle = new Bundle();
        // The position indexes recordEntityList directly, and the destination has to read the
        // record back under this same key.
        bundle.putSerializable("bundle_record_entity", recordEntityList.get(position));
        getNavController().navigate(R.id.action_myCollectionFragment_to_recordDetailFragment, bundle);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUnCollectionEvent(UnCollectionEvent event) {
        // Removal matches by RecordEntity.equals; a record that is not in the list leaves the list
        // unchanged, but the adapter is still refreshed.
        RecordEntity recordEntity = event.getData();

        if (recordEntity != null) {
            recordEntityList.remove(recordEntity);
            // A new list gets the sticky event before its adapter exists; its query fills it later.
            if (collectionAdapter != null) {
                collectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A record deleted from the detail opened here leaves the list as well; sticky, as this view
     * is gone while the detail is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRecordsChangedEvent(RecordsChangedEvent event) {
        // The && means remove runs only for deletes, and its result gates the refresh, so an event
        // about a record this list does not hold causes no redraw.
        if (event.getRecordStatus() == RecordStatus.RECORD_DELETE && recordEntityList.remove(event.getData())) {
            collectionAdapter.notifyDataSetChanged();
            llNoCollection.setVisibility(recordEntityList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangePatientNameEvent(ChangePatientNameEvent event) {
        // The reload happens only when the event carries true and no query is running; an event
        // that arrives during a load is not retried afterwards.
        if (event.getData() && !isQuery) {
            Log.e("haha", "onChangePatientNameEvent: ");

            queryCollection();
        }
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the cached root here means the layout is not held once the fragment itself is
        // destroyed.
        collectionView = null;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mine_my_collection;
    }
}
