/*
 * Implements BinStatDao on Room over two tables. Inserts go into product_click_log, and
 * getBinStats joins those click rows onto product_bin_list to report, for each bin, the click
 * total in a time window and the list of its product ids. Inserts run suspended inside a write
 * transaction through a reusable adapter. getBinStats runs read-only on the calling thread and
 * returns a fully built list sorted by bin.
 */
package com.fe.calroro.room.dao;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import com.fe.calroro.model.BinStatWithPidsInfo;

import app.store.entity.ProductClickLogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class BinStatDaoImpl implements BinStatDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertionAdapterOfProductClickLogEntity;

    public BinStatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProductClickLogEntity = new EntityInsertAdapter() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (ProductClickLogEntity) entity);
            }

            @Override
            protected String createQuery() {
                // nullif sends an id of 0 as NULL instead of 0; any other id is stored as given
                // and, through OR REPLACE, displaces a row it conflicts with.
                return "INSERT OR REPLACE INTO `product_click_log` (`id`,`pid`,`timestamp`) VALUES (nullif(?, 0),?,?)";
            }

            protected void bind(SQLiteStatement statement, ProductClickLogEntity entity) {
                // Parameters are 1 id, 2 pid and 3 timestamp; pid and timestamp bind as text, or
                // as NULL when absent.
                statement.bindLong(1, entity.getId());
                if (entity.getPid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getPid());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getTimestamp());
                }
            }
        };
    }

    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<BinStatWithPidsInfo> getBinStats(final long fromTs, final long toTs) {
        // Read-only, outside a transaction and blocking, so the caller waits until every row has
        // been read.
        return (List) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return BinStatDaoImpl.getBinStats$lambda$2(fromTs, toTs, (SQLiteConnection) connection);
            }
        });
    }

    public static final List getBinStats$lambda$2(long fromTs, long toTs, SQLiteConnection _connection) {
        // The inner query counts clicks per pid whose timestamp lies in the inclusive range fromTs
        // to toTs. The LEFT JOIN keeps products that have no such clicks, so every pid of a bin
        // still appears in pidList. Example: bin A holds p1 with 3 clicks in range and p2 with
        // none, which gives count 3 and a pidList naming both p1 and p2.
        String _sql = "\n    SELECT\n      pb.bin                                AS bin,\n      SUM(ie.clickCnt)                        AS count,\n      GROUP_CONCAT(pb.pid, ',')             AS pidList\n    FROM product_bin_list pb\n\n      LEFT JOIN (\n        SELECT pid, COUNT(*) AS clickCnt\n        FROM product_click_log\n        WHERE timestamp BETWEEN ? AND ?\n        GROUP BY pid\n      ) ie ON ie.pid = pb.pid\n\n    GROUP BY pb.bin\n    ORDER BY pb.bin\n  ";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            // Index 1 is the lower BETWEEN bound and index 2 the upper; swapping them gives an
            // empty range and no click counts.
            stmt.bindLong(1, fromTs);
            stmt.bindLong(2, toTs);
            ArrayList _result = new ArrayList();
            while (stmt.step()) {
                String bin;
                if (stmt.isNull(0)) {
                    bin = null;
                } else {
                    bin = stmt.getText(0);
                }
                // A bin with no clicks in range has a NULL sum, which getLong reads as 0; the long
                // is then narrowed to int.
                int count = (int) stmt.getLong(1);
                String pidList = !stmt.isNull(2) ? stmt.getText(2) : null;
                BinStatWithPidsInfo _item = new BinStatWithPidsInfo(bin, count, pidList);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally so the prepared statement is released even when reading a row
            // throws.
            stmt.close();
        }
    }

    @Override
    public Object insert(final ProductClickLogEntity productClickLogEntity, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return BinStatDaoImpl.insert$lambda$4(BinStatDaoImpl.this, productClickLogEntity, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Unit insert$lambda$4(BinStatDaoImpl dao, ProductClickLogEntity entity, SQLiteConnection _connection) {
        dao.__insertionAdapterOfProductClickLogEntity.insert(_connection, entity);
        return Unit.INSTANCE;
    }
}
