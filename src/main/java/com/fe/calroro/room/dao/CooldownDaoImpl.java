/*
 * Implements the cooldown log over the personal_notify_cooldown table. Each public method hands a
 * connection lambda to DBUtil.performSuspending, which runs it as a suspending call; writes run in
 * a transaction and the read runs read-only. The insert goes through an adapter built once in the
 * constructor, while the query and the delete prepare their own statement on each call and close
 * it in finally. The query keeps notifiedAt >= since and the delete removes notifiedAt < before,
 * so passing one cutoff to both leaves a row stamped exactly at it both listed and kept.
 */
package com.fe.calroro.room.dao;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.store.entity.PersonalNotifyCooldownEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CooldownDaoImpl implements CooldownDao {
   private final RoomDatabase __db;
   /**
    * Built once per DAO and reused for every insert; it prepares its SQL from createQuery and
    * fills it through bind.
    */
   private final EntityInsertAdapter<PersonalNotifyCooldownEntity> __insertionAdapterOfPersonalNotifyCooldownEntity;

   public CooldownDaoImpl(RoomDatabase roomDatabase) {
      super();
      this.__db = roomDatabase;
      this.__insertionAdapterOfPersonalNotifyCooldownEntity = new EntityInsertAdapter<PersonalNotifyCooldownEntity>() {
         @Override
         protected String createQuery() {
            // OR REPLACE overwrites a row that conflicts on a unique key instead of failing the
            // insert.
            return "INSERT OR REPLACE INTO `personal_notify_cooldown` (`pid`,`notifiedAt`) VALUES (?,?)";
         }

         @Override
         protected void bind(SQLiteStatement statement, PersonalNotifyCooldownEntity entity) {
            // A null pid is bound as SQL NULL rather than passed to bindText.
            if (entity.getPid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getPid());
            }

            statement.bindLong(2, entity.getNotifiedAt());
         }
      };
   }

   // This DAO uses no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   private Unit insertCooldownLog$lambda$0(PersonalNotifyCooldownEntity entity, SQLiteConnection connection) {
      this.__insertionAdapterOfPersonalNotifyCooldownEntity.insert(connection, entity);
      return Unit.INSTANCE;
   }

   @Override
   public Object insertCooldownLog(PersonalNotifyCooldownEntity entity, Continuation<? super Unit> continuation) {
      // The false and true flags ask for a writable connection and a transaction.
      return DBUtil.performSuspending(this.__db, false, true, connection -> insertCooldownLog$lambda$0(entity, connection), continuation);
   }

   private static List<String> getRecentlyNotifiedPids$lambda$2(long since, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare("SELECT pid FROM personal_notify_cooldown WHERE notifiedAt >= ?");

      List<String> result;
      try {
         statement.bindLong(1, since);
         result = new ArrayList<>();
         while (statement.step()) {
            // NULL pids are kept as null list entries, not skipped.
            result.add(statement.isNull(0) ? null : statement.getText(0));
         }
      } finally {
         statement.close();
      }

      return result;
   }

   @Override
   public Object getRecentlyNotifiedPids(long since, Continuation<? super List<String>> continuation) {
      return DBUtil.performSuspending(this.__db, true, false, connection -> getRecentlyNotifiedPids$lambda$2(since, connection), continuation);
   }

   private static Unit deleteStale$lambda$1(long before, SQLiteConnection connection) {
      // Strictly less than: with before = 1000, a row notified at 1000 stays.
      SQLiteStatement statement = connection.prepare("DELETE FROM personal_notify_cooldown WHERE notifiedAt < ?");

      try {
         statement.bindLong(1, before);
         statement.step();
      } finally {
         statement.close();
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object deleteStale(long before, Continuation<? super Unit> continuation) {
      return DBUtil.performSuspending(this.__db, false, true, connection -> deleteStale$lambda$1(before, connection), continuation);
   }
}
