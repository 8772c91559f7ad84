/*
 * Declares a suspending lookup of one HomeChannelCacheEntity by cache key, and a suspending insert
 * of one entity.
 */
package com.fe.calroro.room.dao;

import app.store.entity.HomeChannelCacheEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface HomeChannelCacheDao {
    Object getByKey(String cacheKey, Continuation<? super HomeChannelCacheEntity> continuation);

    Object insert(HomeChannelCacheEntity homeChannelCacheEntity, Continuation<? super Unit> continuation);
}
