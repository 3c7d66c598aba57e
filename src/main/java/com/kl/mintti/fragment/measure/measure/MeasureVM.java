/*
 * Holds the Boolean event MeasureFragment observes: true opens free measuring, false the
 * add-device page.
 */
package com.kl.mintti.fragment.measure.measure;

import androidx.lifecycle.ViewModel;

import com.kl.common_base.utils.SingleLiveEvent;

public class MeasureVM extends ViewModel {

    public SingleLiveEvent<Boolean> isMeasureItem = new SingleLiveEvent<>();

}
