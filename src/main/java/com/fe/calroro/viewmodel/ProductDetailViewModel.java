/*
 * Holds a lazily built ProductDetailRepo and a MutableLiveData result stream. The repository is
 * created through the Kotlin lazy delegate on the first getRepository call, not in the
 * constructor. liveData refers to the same object as resultLiveData but under the read-only
 * LiveData type.
 */
package com.fe.calroro.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fe.calroro.repository.ProductDetailRepo;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ProductDetailViewModel extends ViewModel {

  private final Lazy repositoryLazy;
  private final MutableLiveData resultLiveData;
  private final LiveData liveData;

  /**
   * These static accessors let outside code reach the private repository and the mutable result
   * stream.
   */
  public static final ProductDetailRepo getRepositoryOf(ProductDetailViewModel viewModel) {
    return viewModel.getRepository();
  }

  public static final MutableLiveData getResultLiveData(ProductDetailViewModel viewModel) {
    return viewModel.resultLiveData;
  }

  private final ProductDetailRepo getRepository() {
    return (ProductDetailRepo) this.repositoryLazy.getValue();
  }

  private static final ProductDetailRepo createRepository() {
    return new ProductDetailRepo();
  }

  public ProductDetailViewModel() {
    this.repositoryLazy = LazyKt.lazy(ProductDetailViewModel::createRepository);
    this.resultLiveData = new MutableLiveData();
    this.liveData = this.resultLiveData;
  }

}
