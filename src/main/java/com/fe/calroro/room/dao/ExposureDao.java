/*
 * Declares raw-typed exposure access: suspending get-all, save-all, lookup by key, refresh and
 * clear, plus a non-suspending observe that returns a Flow.
 */
package com.fe.calroro.room.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ExposureDao {
   Object getAll(Continuation continuation);

   Object saveAll(List entities, Continuation continuation);

   Flow observe();

   Object findByKey(String key, Continuation continuation);

   Object refresh(Continuation continuation);

   Object clear(Continuation continuation);
}
