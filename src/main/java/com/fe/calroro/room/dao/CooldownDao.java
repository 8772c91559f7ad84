/*
 * Declares suspending access to a notification cooldown log: record a pid's notification, list the
 * pids notified since a time, and delete older entries.
 */
package com.fe.calroro.room.dao;

import app.store.entity.PersonalNotifyCooldownEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CooldownDao {
   Object insertCooldownLog(PersonalNotifyCooldownEntity entity, Continuation<? super Unit> continuation);

   Object getRecentlyNotifiedPids(long since, Continuation<? super List<String>> continuation);

   Object deleteStale(long before, Continuation<? super Unit> continuation);
}
