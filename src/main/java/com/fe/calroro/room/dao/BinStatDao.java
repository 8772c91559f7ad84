/*
 * Declares a suspending click-log insert and a blocking query that groups products by bin, with
 * their click counts between two timestamps.
 */
package com.fe.calroro.room.dao;

import com.fe.calroro.model.BinStatWithPidsInfo;

import app.store.entity.ProductClickLogEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BinStatDao {

    Object insert(ProductClickLogEntity entity, Continuation<? super Unit> continuation);

    List<BinStatWithPidsInfo> getBinStats(long fromTs, long toTs);

}
