package com.fe.calroro.room.dao;

import app.store.entity.ProductExposureLogEntity;
import com.fe.calroro.model.BinStatWithPidsInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Exposure log access: per-bin exposure counts over a timestamp range, returned directly, and the
 * log writes, reads and deletes, which suspend.
 */
public interface ProductCacheDao {
    /**
     * Exposures in the time range summed per product bin.
     */
    List<BinStatWithPidsInfo> getExposureAndBinWithPids(long startTime, long endTime);

    Object insert(ProductExposureLogEntity productExposureLogEntity, Continuation<? super Unit> continuation);

    Object updateSentByIds(List<Long> ids, Continuation<? super Unit> continuation);

    Object deleteOlderThan(long cutoff, Continuation<? super Unit> cont);

    Object getUnsyncedExposures(Continuation<? super List<ProductExposureLogEntity>> continuation);
}
