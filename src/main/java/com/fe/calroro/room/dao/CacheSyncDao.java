/*
 * Declares suspending bulk-insert, read-all and delete-all operations over an untyped list of
 * cached items.
 */
package com.fe.calroro.room.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CacheSyncDao {
    Object insertAll(List<?> list, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<?>> cont);

    Object deleteAll(Continuation<? super Unit> continuation);
}
