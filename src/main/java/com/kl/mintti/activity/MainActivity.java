/*
 * Hosts the main screen: a ViewPager2 of fragment pages driven only by the bottom navigation bar,
 * with swiping turned off. Both tab changes and page changes are refused while
 * BaseApplication.isMeasure is set. Callers use bindDataService to bind HandleDataService and get
 * the instance through getHandleDataService or the IBindServiceListener set beforehand. On
 * creation it may ask the server for a newer version code and offer an upgrade dialog whose
 * download installs the APK on success. onDestroy unbinds the service and cancels that query.
 */
package com.kl.mintti.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;
import com.kl.common_base.base.BaseActivity;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.callback.DownloadManagerListener;
import com.kl.common_base.callback.IBindServiceListener;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.VersionInfo;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.MyDownloadManager;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.UpgradeDialog;
import com.kl.mintti.BuildConfig;
import com.kl.mintti.R;
import com.kl.mintti.adapter.MainNavFragmentAdapter;
import com.kl.mintti.databinding.ActivityMainBinding;
import com.kl.minttisdk.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * @描述: 主页
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> implements DownloadManagerListener {


  private String[] permissions = new String[]{
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.CAMERA};
  /**
   * Notified with the bound service on each connection; it must be set before the connection
   * completes to receive the callback.
   */
  private IBindServiceListener bindServiceListener;


  public void setBindServiceListener(IBindServiceListener bindServiceListener) {
    this.bindServiceListener = bindServiceListener;
  }

  /**
   * Null until onServiceConnected and again after onServiceDisconnected, so callers of
   * getHandleDataService must check for null.
   */
  private HandleDataService mHandleDataService = null;
  /**
   * True when bindService accepted the request; this decides whether onDestroy calls
   * unbindService.
   */
  private boolean isServiceBound = false;
  private ViewPager2 viewPager2;
  private MainVM mainVM = null;

  public HandleDataService getHandleDataService() {
    return mHandleDataService;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mainVM = new ViewModelProvider(this).get(MainVM.class);
    mainVM.isShowBottomNav.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isShow) {
        if (isShow) {
          mVBinding.bottomNavView.setVisibility(View.VISIBLE);
        } else {
          mVBinding.bottomNavView.setVisibility(View.GONE);
        }
      }
    });
    viewPager2 = mVBinding.viewPager;
    viewPager2.setAdapter(new MainNavFragmentAdapter(this));
    // With swiping off, pages change only through the bottom navigation or setCurrentItem calls.
    viewPager2.setUserInputEnabled(false);
    // Keeps up to three pages on each side alive, so switching tabs does not recreate their
    // fragments.
    viewPager2.setOffscreenPageLimit(3);
    viewPager2.setSaveEnabled(true);
    viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The page has already changed by this point; while isMeasure is set, only a toast is
        // shown and the bottom bar is not updated to match.
        if (BaseApplication.isMeasure) {
          ToastUtil.showShortToast(getString(R.string.toast_stop_measure_first));
        } else {
          // Syncs the bottom bar; setSelectedItemId fires the item listener again, which asks for
          // the page already shown.
          onPagerSelected(position);
        }
      }
    });
    mVBinding.bottomNavView.setItemIconTintList(null);
    mVBinding.bottomNavView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (BaseApplication.isMeasure) {
          ToastUtil.showShortToast(getString(R.string.toast_stop_measure_first));
          // Returning false keeps the previous item highlighted and leaves the page unchanged.
          return false;
        }
        switch (item.getItemId()) {
          case R.id.nav_measure:
            // Passing false turns off the scroll animation, so a jump between non-adjacent pages
            // is immediate.
            viewPager2.setCurrentItem(MainNavFragmentAdapter.INDEX_MEASURE, false);
            break;
          case R.id.nav_record:
            viewPager2.setCurrentItem(MainNavFragmentAdapter.INDEX_RECORD, false);
            break;
          case R.id.nav_mine:
            viewPager2.setCurrentItem(MainNavFragmentAdapter.INDEX_MINE, false);
            break;

          default:
            break;
        }
        return true;
      }
    });
    // "later" in the update dialog clears the flag, so the check stops until it is set again.
    if (SpManager.getIsCheckApkUpdate()) {
      checkApkUpdate();
    }
  }


  /**
   * Maps a page index to its menu item; an unknown index leaves the selection as it is.
   */
  public void onPagerSelected(int position) {
    switch (position) {
      case MainNavFragmentAdapter.INDEX_MEASURE:
        mVBinding.bottomNavView.setSelectedItemId(R.id.nav_measure);
        break;
      case MainNavFragmentAdapter.INDEX_RECORD:
        mVBinding.bottomNavView.setSelectedItemId(R.id.nav_record);

        break;
      case MainNavFragmentAdapter.INDEX_MINE:
        mVBinding.bottomNavView.setSelectedItemId(R.id.nav_mine);

        break;

      default:
        break;
    }
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  //新建服务连接器：
  private final ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      // 当服务被成功绑定时，该方法将被执行，第一个参数表示服务绑定成功的对象名，
      //第二个参数IBinder是 Service中onBind()返回的对象，是一个远程代理对象，客户端可以通过此对象与 Service进行通信。
      HandleDataService.MyBinder binder = (HandleDataService.MyBinder) iBinder;
      mHandleDataService = binder.getService();
      if (bindServiceListener != null) {
        // The listener gets the service on every connection, after the field above has been set.
        bindServiceListener.onBindServiceSuccess(mHandleDataService);
      }
      LogUtils.d("MainActivity", "onServiceConnected: " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      //当服务异常终止时(非人为导致)，该方法将被执行。
      LogUtils.d("MainActivity", "onServiceDisconnected : " + name);
      mHandleDataService = null;
    }
  };


  //绑定服务：
  public synchronized void bindDataService() {
    // Each call issues a new bindService with the same connection; isServiceBound records only the
    // latest result.
    startDataService();
  }

  private void startDataService() {
    //使用Context.bindService绑定服务
    Intent intent = new Intent(this, HandleDataService.class);
    // BIND_AUTO_CREATE creates the service if it is not running; the return value is false when
    // the service cannot be found or bound.
    isServiceBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);

  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unbinds whenever a bind was made, also before it connected or after the service died.
    if (isServiceBound) {
      unbindService(connection);
    }

    // Cancels a version query still in flight so its callback cannot show a dialog on a destroyed
    // activity.
    if (updateDisposable != null && !updateDisposable.isDisposed()) {
      updateDisposable.dispose();
    }

  }


  private Disposable updateDisposable;

  private void checkApkUpdate() {
    // The installed version code is captured here and compared against the server's value in
    // onNext.
    int versionCode = AppUtils.getVersionCode(this);
    // Queries with the build type, here release, on the IO thread and handles the result on the
    // main thread.
    RestClient.getSoftwareVersion(BuildConfig.BUILD_TYPE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.Observer<ResponseResult<VersionInfo>>() {
          @Override
          public void onSubscribe(Disposable d) {
            updateDisposable = d;
          }

          @Override
          public void onNext(ResponseResult<VersionInfo> versionInfoResponseResult) {
            LoggerUtil.json(JsonUtils.toJsonString(versionInfoResponseResult));
            // A non-success status, or a server version code equal to or lower than the installed
            // one, shows nothing; for example, installed 57 and server 58 opens the dialog, while
            // server 57 does not.
            if (versionInfoResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
              VersionInfo data = versionInfoResponseResult.getData();
              if (data.getVersionCode() > versionCode) {
                showApkUpdateDialog(data);
              }
            }

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {
          }
        });
  }

  private void showApkUpdateDialog(final VersionInfo versionInfo) {
    // The update log is comma-separated, and each piece becomes one list entry passed to the
    // dialog; for example, "a,b" gives two entries.
    List<String> strings = Arrays.asList(versionInfo.getUpdateLog().split(","));
    UpgradeDialog upgradeDialog = new UpgradeDialog(this,
        strings);
    upgradeDialog.setOnLaterListener(new UpgradeDialog.onLaterListener() {
      @Override
      public void onLaterClicked(UpgradeDialog upgradeDialog) {
        SpManager.setIsCheckApkUpdate(false);
        upgradeDialog.dismiss();
      }
    });
    upgradeDialog.setOnUpdateListener(new UpgradeDialog.onUpdateListener() {
      @Override
      public void onUpdateClicked(UpgradeDialog upgradeDialog) {
        // Downloads to a file named by the version name, with this activity as listener so
        // onSuccess installs it.
        MyDownloadManager myDownloadManager = new MyDownloadManager(MainActivity.this, versionInfo.getDownloadUrl(), versionInfo.getVersionName(),
            FileUtils.getNewSoftFile(MainActivity.this, versionInfo.getVersionName()).getAbsolutePath());
        myDownloadManager.setListener(MainActivity.this);
        myDownloadManager.download();
        upgradeDialog.dismiss();
      }
    });
    upgradeDialog.show();
    upgradeDialog.setTvTitle(StringUtils.getString(R.string.update_software_content));
    upgradeDialog.setVersion(versionInfo.getVersionName());
  }


  @Override
  public void onPrepare() {

  }

  @Override
  public void onSuccess(String downloadPath) {
    // Starts installation of the file at the path the download reports.
    AppUtils.installApk(this, new File(downloadPath));
  }

  @Override
  public void onFailed(Throwable throwable) {

  }
}
