/*
 * Exposes a paged stream of Voucher items for one query string as LiveData. The constructor builds
 * a Pager whose factory creates a new VoucherPagingSource with the stored query each time paging
 * needs a fresh source. It then caches the resulting stream in the view model's scope.
 */
package com.fe.calroro.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import com.fe.calroro.model.Voucher;
import com.fe.calroro.paging.VoucherPagingSource;

public final class VoucherListViewModel extends ViewModel {

  private final String query;
  private final LiveData pagingData;

  public final LiveData<PagingData<Voucher>> getPagingData() {
    return this.pagingData;
  }

  private static final PagingSource createPagingSource(VoucherListViewModel viewModel) {
    return new VoucherPagingSource(viewModel.query);
  }

  public VoucherListViewModel(String query) {

    this.query = query;

    final VoucherListViewModel viewModel = this;

    // Page size 20; the remaining config values use their defaults
    Pager pager = new Pager(new PagingConfig(20), null, () -> createPagingSource(viewModel));
    // cachedIn keeps loaded pages for new observers and across configuration changes until the
    // view model is cleared.
    this.pagingData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));

  }
}
