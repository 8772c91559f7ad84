package com.fe.calroro.room.dao;

import app.store.entity.ProductExposureLogEntity;

import com.fe.calroro.model.BinStatWithPidsInfo;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Exposure log access by timestamp range. getByTimeRange returns directly, while the writes and
 * deletes suspend.
 */
public interface ProductCacheDao {
    List<ProductExposureLogEntity> getByTimeRange(long fromTs, long toTs);

    List<BinStatWithPidsInfo> getExposureAndBinWithPids(long startTime, long endTime);

    Object insert(ProductExposureLogEntity productExposureLogEntity, Continuation<? super Unit> continuation);

    Object insertAll(List<ProductExposureLogEntity> list, Continuation<? super Unit> continuation);

    Object deleteOlderThan(long cutoff, Continuation<? super Unit> cont);

    Object deleteAll(Continuation<? super Unit> continuation);
}
