/*
 * Declares one suspending insert that stores a single AiHsEntity row.
 */
package com.fe.calroro.room.dao;

import app.store.entity.AiHsEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AiHsListDao {
    Object insert(AiHsEntity entity, Continuation<? super Unit> continuation);
}
