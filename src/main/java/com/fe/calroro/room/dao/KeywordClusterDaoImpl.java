/*
 * Implements CacheSyncDao over the keyword_cluster table, which stores pairs of kid and keyword
 * text. Bulk insert, full read and full delete each hand a connection lambda to
 * DBUtil.performSuspending; the writes run in a transaction and the read runs read-only. Inserts
 * reuse one adapter created in the constructor, while the read and the delete prepare a statement
 * on each call and close it in finally.
 */
package com.fe.calroro.room.dao;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.store.entity.KeywordClusterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class KeywordClusterDaoImpl implements CacheSyncDao {
   private final RoomDatabase __db;
   private final EntityInsertAdapter<KeywordClusterEntity> __insertionAdapterOfKeywordClusterEntity;

   public KeywordClusterDaoImpl(RoomDatabase roomDatabase) {
      super();
      this.__db = roomDatabase;
      // Holds the insert SQL and the binding; built once and reused by every insertAll.
      this.__insertionAdapterOfKeywordClusterEntity = new EntityInsertAdapter<KeywordClusterEntity>() {
         @Override
         protected String createQuery() {
            // A row that conflicts on a unique key is replaced, so inserting a duplicate key
            // overwrites it rather than failing.
            return "INSERT OR REPLACE INTO `keyword_cluster` (`kid`,`keyword`) VALUES (?,?)";
         }

         @Override
         protected void bind(SQLiteStatement statement, KeywordClusterEntity entity) {
            // Both columns accept null: a missing kid or keyword is written as SQL NULL.
            if (entity.getKid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getKid());
            }

            if (entity.getKeyword() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getKeyword());
            }
         }
      };
   }

   // This DAO uses no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   private Unit insertAll$lambda$0(List<KeywordClusterEntity> clusters, SQLiteConnection connection) {
      // The adapter binds and runs its insert for each element, and insertAll's transaction makes
      // the batch commit together.
      this.__insertionAdapterOfKeywordClusterEntity.insert(connection, clusters);
      return Unit.INSTANCE;
   }

   @Override
   public Object insertAll(List<?> clusters, Continuation<? super Unit> continuation) {
      // The cast narrows the interface's wildcard list to the entity type the adapter binds.
      return DBUtil.performSuspending(this.__db, false, true, connection -> insertAll$lambda$0((List<KeywordClusterEntity>) clusters, connection), continuation);
   }

   private static List<KeywordClusterEntity> getAll$lambda$2(SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare("Select * From keyword_cluster");

      List<KeywordClusterEntity> result;
      try {
         // Columns are found by name, so the table's column order does not matter; a missing
         // column throws.
         int kidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kid");
         int keywordIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keyword");
         result = new ArrayList<>();
         while (statement.step()) {
            String kid = statement.isNull(kidIndex) ? null : statement.getText(kidIndex);
            String keyword = statement.isNull(keywordIndex) ? null : statement.getText(keywordIndex);
            // NULL values come back as null fields rather than empty strings.
            result.add(new KeywordClusterEntity(kid, keyword));
         }
      } finally {
         statement.close();
      }

      return result;
   }

   @Override
   public Object getAll(Continuation<? super List<?>> continuation) {
      return DBUtil.performSuspending(this.__db, true, false, connection -> getAll$lambda$2(connection), continuation);
   }

   private static Unit deleteAll$lambda$1(SQLiteConnection connection) {
      // There is no WHERE clause, so every row in the table is removed.
      SQLiteStatement statement = connection.prepare("Delete From keyword_cluster");

      try {
         statement.step();
      } finally {
         statement.close();
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> continuation) {
      return DBUtil.performSuspending(this.__db, false, true, connection -> deleteAll$lambda$1(connection), continuation);
   }
}
