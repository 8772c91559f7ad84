package com.fe.calroro.room.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Raw List and Continuation types leave element and result types unchecked for callers.
 */
public interface ExposureDao {
   Object getAll(Continuation $completion);

   Object saveAll(List entities, Continuation $completion);

   Flow observe();

   Object findByKey(String key, Continuation $completion);

   Object refresh(Continuation $completion);

   Object clear(Continuation $completion);
}
