/*
 * Callback that passes its argument to v_2.a, then returns the result of
 * FlutterSpecDialogFragmentViewModel.productNotificationLiveData called with null.
 */
package com.fe.calroro.viewmodel;

import androidx.appcompat.app.v_2;

import functions.ValueCallback2;

public final class SpecDialogCallback implements ValueCallback2 {

  @Override
  public final Object invoke(Object it) {
    v_2.a(it);
    return FlutterSpecDialogFragmentViewModel.productNotificationLiveData(null);
  }

}
