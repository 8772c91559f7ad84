/*
 * Implements ProductCacheDao over product_exposure_log, which records per-pid exposures with a
 * start time, a duration and a sent flag. Rows are added through a reused insert adapter, fetched
 * while unsent, marked sent by id, and pruned by start time. A separate blocking query joins
 * product_bin_list to report, per bin, how many exposures its pids had in a time window, together
 * with the bin's pid list. Every other call runs through DBUtil.performSuspending; writes take a
 * transaction and reads run read-only.
 */
package com.fe.calroro.room.dao;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import com.fe.calroro.model.BinStatWithPidsInfo;

import app.store.entity.ProductExposureLogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ProductExposureDaoImpl implements ProductCacheDao {
   private final RoomDatabase __db;
   private final EntityInsertAdapter<ProductExposureLogEntity> __insertionAdapterOfProductExposureLogEntity;

   public ProductExposureDaoImpl(RoomDatabase roomDatabase) {
      super();
      this.__db = roomDatabase;
      this.__insertionAdapterOfProductExposureLogEntity = new EntityInsertAdapter<ProductExposureLogEntity>() {
         @Override
         protected String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so such an entity is inserted with a NULL
            // key instead of 0; any other id is written as given, and OR REPLACE overwrites a row
            // that conflicts on it.
            return "INSERT OR REPLACE INTO `product_exposure_log` (`id`,`pid`,`startTime`,`duringTime`,`isSent`) VALUES (nullif(?, 0),?,?,?,?)";
         }

         @Override
         protected void bind(SQLiteStatement statement, ProductExposureLogEntity entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getPid() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getPid());
            }

            statement.bindLong(3, entity.getStartTime());
            statement.bindLong(4, entity.getDuringTime());
            // The boolean is stored as 1 or 0, and reads treat any nonzero value as true.
            statement.bindLong(5, (long)(entity.isSent() ? 1 : 0));
         }
      };
   }

   // This DAO uses no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Binds each id to placeholders 1..n in list order, then executes once. With ids [5, 9] and IN
    * (?,?), 5 goes to index 1 and 9 to index 2. A null id binds NULL, which matches no row under
    * SQL IN.
    */
   private static Unit updateSentByIds$lambda$5(String sql, List ids, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(sql);

      Unit result;
      try {
         int index = 1;
         Iterator iterator = ids.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               // Stepping only after the iterator is exhausted means every placeholder is bound
               // before the update runs.
               statement.step();
               result = Unit.INSTANCE;
               break;
            }

            Long id = (Long)iterator.next();
            if (id == null) {
               statement.bindNull(index);
            } else {
               statement.bindLong(index, id);
            }

            ++index;
         }
      } finally {
         statement.close();
      }

      return result;
   }

   @Override
   public Object updateSentByIds(List<Long> ids, Continuation<? super Unit> continuation) {
      StringBuilder builder = new StringBuilder();
      builder.append("UPDATE product_exposure_log SET isSent = 1 WHERE id IN (");
      // The placeholder count must equal ids.size() so the binding loop fills each one; an empty
      // list yields IN ().
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      String sql = builder.toString();
      // The SQL is built outside the lambda and captured together with ids, so the two stay
      // paired.
      return DBUtil.performSuspending(this.__db, false, true, connection -> updateSentByIds$lambda$5(sql, ids, connection), continuation);
   }

   private static List<BinStatWithPidsInfo> getExposureAndBinWithPids$lambda$3(long startTime, long endTime, SQLiteConnection connection) {
      // Per bin, sums its pids' exposure counts from startTime to endTime (BETWEEN includes both
      // ends) and concatenates all of the bin's pids, exposed or not. The LEFT JOIN keeps bins
      // with no exposures; their SUM is NULL, which getLong reads as 0. Example: bin A with p1 (3
      // exposures) and p2 (none) gives count 3 and a pidList holding p1 and p2.
      SQLiteStatement statement = connection.prepare("\n    SELECT\n      pb.bin                                AS bin,\n      SUM(ie.impCnt)                        AS count,\n      GROUP_CONCAT(pb.pid, ',')             AS pidList\n    FROM product_bin_list pb\n\n      LEFT JOIN (\n        SELECT pid, COUNT(*) AS impCnt\n        FROM product_exposure_log\n        WHERE startTime BETWEEN ? AND ?\n        GROUP BY pid\n      ) ie ON ie.pid = pb.pid\n\n    GROUP BY pb.bin\n    ORDER BY pb.bin\n  ");

      List<BinStatWithPidsInfo> result;
      try {
         statement.bindLong(1, startTime);
         statement.bindLong(2, endTime);
         result = new ArrayList<>();
         while (statement.step()) {
            String bin = statement.isNull(0) ? null : statement.getText(0);
            // The long sum is narrowed to int for the model.
            int count = (int) statement.getLong(1);
            String pidList = statement.isNull(2) ? null : statement.getText(2);
            result.add(new BinStatWithPidsInfo(bin, count, pidList));
         }
      } finally {
         statement.close();
      }

      return result;
   }

   @Override
   public List<BinStatWithPidsInfo> getExposureAndBinWithPids(long startTime, long endTime) {
      // Runs synchronously on the calling thread rather than suspending; read-only, with no
      // transaction.
      return (List)DBUtil.performBlocking(this.__db, true, false, connection -> getExposureAndBinWithPids$lambda$3(startTime, endTime, connection));
   }

   private static List<ProductExposureLogEntity> getUnsyncedExposures$lambda$0(SQLiteConnection connection) {
      // Returns every row still marked unsent, in ascending id order.
      SQLiteStatement statement = connection.prepare("Select * From product_exposure_log WHERE isSent = 0 ORDER BY id ASC");

      List<ProductExposureLogEntity> result;
      try {
         // Columns are resolved by name, so a missing column throws before any row is read.
         int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int pidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pid");
         int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
         int duringTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duringTime");
         int isSentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSent");
         result = new ArrayList<>();
         while (statement.step()) {
            long id = statement.getLong(idIndex);
            String pid = statement.isNull(pidIndex) ? null : statement.getText(pidIndex);
            long startTime = statement.getLong(startTimeIndex);
            long duringTime = statement.getLong(duringTimeIndex);
            boolean isSent = (int) statement.getLong(isSentIndex) != 0;
            result.add(new ProductExposureLogEntity(id, pid, startTime, duringTime, isSent));
         }
      } finally {
         statement.close();
      }

      return result;
   }

   @Override
   public Object getUnsyncedExposures(Continuation<? super List<ProductExposureLogEntity>> continuation) {
      return DBUtil.performSuspending(this.__db, true, false, connection -> getUnsyncedExposures$lambda$0(connection), continuation);
   }

   private static Unit deleteOlderThan$lambda$2(long before, SQLiteConnection connection) {
      // Strictly less than: with before = 1000, a log starting at 1000 is kept.
      SQLiteStatement statement = connection.prepare("DELETE FROM product_exposure_log WHERE startTime < ?");

      try {
         statement.bindLong(1, before);
         statement.step();
      } finally {
         statement.close();
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object deleteOlderThan(long before, Continuation<? super Unit> continuation) {
      return DBUtil.performSuspending(this.__db, false, true, connection -> deleteOlderThan$lambda$2(before, connection), continuation);
   }

   private Unit insert$lambda$1(ProductExposureLogEntity log, SQLiteConnection connection) {
      this.__insertionAdapterOfProductExposureLogEntity.insert(connection, log);
      return Unit.INSTANCE;
   }

   @Override
   public Object insert(ProductExposureLogEntity log, Continuation<? super Unit> continuation) {
      // Writes run inside a transaction, so the adapter's insert commits as one unit.
      return DBUtil.performSuspending(this.__db, false, true, connection -> insert$lambda$1(log, connection), continuation);
   }
}
