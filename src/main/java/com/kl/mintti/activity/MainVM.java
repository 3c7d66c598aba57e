/*
 * Holds the flag MainActivity observes to show or hide its bottom navigation bar.
 */
package com.kl.mintti.activity;

import androidx.lifecycle.ViewModel;

import com.kl.common_base.utils.SingleLiveEvent;

public class MainVM extends ViewModel {


  public SingleLiveEvent<Boolean> isShowBottomNav = new SingleLiveEvent<>();

}
