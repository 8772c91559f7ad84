package com.fe.calroro.room.dao;

import app.store.entity.ProductBinListEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The products of product_bin_list grouped by bin; the 'bin_pool1' bin holds the pool that
 * getLatestProduct picks from. deleteAll completes with the number of rows removed.
 */
public interface ProductBinListDao {
    Object insertAll(List<ProductBinListEntity> list, Continuation<? super Unit> continuation);

    Flow<List<ProductBinListEntity>> observeAll();

    Object getProductsByBin(String bin, Continuation<? super List<ProductBinListEntity>> continuation);

    Object getBins(Continuation<? super List<String>> continuation);

    Object deleteAll(Continuation<? super Integer> continuation);

    Object getLatestProduct(Continuation<? super ProductBinListEntity> continuation);
}
