/*
 * Implements ProductBinListDao on Room over product_bin_list, where each row places a product id
 * in a named bin, with a numeric ek value and a timestamp. The bulk insert and the full delete run
 * suspended in write transactions. Lookups run suspended on read-only connections, and observeAll
 * returns a Flow that re-runs its query whenever the table changes. The bin 'bin_pool1' is treated
 * apart: getLatestProduct draws only from it.
 */
package com.fe.calroro.room.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

import app.store.entity.ProductBinListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over product_bin_list. observeAll and getBins skip rows whose bin is 'bin_pool1'. getProductsByBin
 * does not skip them.
 */
public final class ProductBinListDaoImpl implements ProductBinListDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertionAdapterOfProductBinListEntity;

    public ProductBinListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // One adapter is built per DAO and reused by insertAll, so its SQL and binder must keep
        // the same column order.
        this.__insertionAdapterOfProductBinListEntity = new EntityInsertAdapter() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (ProductBinListEntity) entity);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE deletes a row that collides on a key or unique constraint and stores
                // the new one, so the batch does not fail.
                return "INSERT OR REPLACE INTO `product_bin_list` (`pid`,`ek`,`bin`,`timeStamp`) VALUES (?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, ProductBinListEntity entity) {
                // Parameters are 1 pid, 2 ek, 3 bin, 4 timeStamp. ek and timeStamp are primitives
                // and bind as numbers; pid and bin bind as NULL when absent.
                if (entity.getPid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getPid());
                }
                statement.bindDouble(2, entity.getEk());
                if (entity.getBin() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getBin());
                }
                statement.bindLong(4, entity.getTimeStamp());
            }
        };
    }

    /**
     * An empty list, since none of the queries here needs a type converter.
     */
    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<ProductBinListEntity> list, Continuation<? super Unit> continuation) {
        // Writable and in one transaction, so the list is stored all together or, on an exception,
        // not at all.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.insertAll$lambda$0(ProductBinListDaoImpl.this, list, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Unit insertAll$lambda$0(ProductBinListDaoImpl dao, List list, SQLiteConnection _connection) {
        // Elements are inserted in list order; an empty list writes nothing.
        dao.__insertionAdapterOfProductBinListEntity.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public Flow<List<ProductBinListEntity>> observeAll() {
        // Room watches product_bin_list and re-runs the query after each write to it, emitting a
        // fresh list each time.
        return FlowUtil.createFlow(this.__db, false, new String[]{"product_bin_list"}, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.observeAll$lambda$1((SQLiteConnection) connection);
            }
        });
    }

    /**
     * Column positions come from the table because of SELECT *, so each index is looked up by name
     * first; the name timeStamp must match the insert's column list, or the lookup throws before
     * any row is read.
     */
    public static final List observeAll$lambda$1(SQLiteConnection _connection) {
        // A NULL bin makes != yield NULL rather than true, so rows with no bin are dropped along
        // with those in 'bin_pool1'. With no ORDER BY, the row order is not fixed.
        String _sql = "SELECT * FROM product_bin_list WHERE bin != 'bin_pool1'";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pid");
            int _columnIndexOfEk = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ek");
            int _columnIndexOfBin = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bin");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timeStamp");
            ArrayList _result = new ArrayList();
            while (stmt.step()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.getText(_columnIndexOfPid);
                }
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.getText(_columnIndexOfBin) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                ProductBinListEntity _item = new ProductBinListEntity(pid, ek, bin, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object getProductsByBin(final String bin, Continuation<? super List<ProductBinListEntity>> continuation) {
        // Read-only and outside a transaction; suspends until the list is built.
        return DBUtil.performSuspending(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.getProductsByBin$lambda$2(bin, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final List getProductsByBin$lambda$2(String requestedBin, SQLiteConnection _connection) {
        // This is an exact match on bin, so asking for 'bin_pool1' returns that bin's rows too.
        String _sql = "SELECT * FROM product_bin_list WHERE bin = ?";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            // A null bin binds NULL, and bin = NULL is never true, so the result is an empty list.
            if (requestedBin == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, requestedBin);
            }
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pid");
            int _columnIndexOfEk = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ek");
            int _columnIndexOfBin = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bin");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timeStamp");
            ArrayList _result = new ArrayList();
            while (stmt.step()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.getText(_columnIndexOfPid);
                }
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.getText(_columnIndexOfBin) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                ProductBinListEntity _item = new ProductBinListEntity(pid, ek, bin, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object getBins(Continuation<? super List<String>> continuation) {
        // Read-only; suspends until the distinct names are collected.
        return DBUtil.performSuspending(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.getBins$lambda$3((SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final List getBins$lambda$3(SQLiteConnection _connection) {
        // DISTINCT gives each remaining bin once. As in observeAll, NULL bins fail the != test and
        // are left out, and no order is applied.
        String _sql = "SELECT DISTINCT bin FROM product_bin_list WHERE bin != 'bin_pool1'";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            ArrayList _result = new ArrayList();
            // Column 0 is the only selected column, the bin name.
            while (stmt.step()) {
                String _item;
                if (stmt.isNull(0)) {
                    _item = null;
                } else {
                    _item = stmt.getText(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        // Writable and in a transaction; the continuation resumes with the count of deleted rows.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.deleteAll$lambda$4((SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Integer deleteAll$lambda$4(SQLiteConnection _connection) {
        String _sql = "DELETE FROM product_bin_list";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            // There is no WHERE clause, so one step removes every row, bin_pool1 included; the
            // count is read afterwards on the same connection so that it reflects this DELETE.
            stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object getLatestProduct(Continuation<? super ProductBinListEntity> continuation) {
        // Read-only and outside a transaction.
        return DBUtil.performSuspending(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return ProductBinListDaoImpl.getLatestProduct$lambda$5((SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final ProductBinListEntity getLatestProduct$lambda$5(SQLiteConnection _connection) {
        // Picks one random row of bin 'bin_pool1', ordered by RANDOM() rather than by timestamp,
        // so repeated calls can return different rows; when the bin has no rows, the result is
        // null.
        String _sql = "SELECT * FROM product_bin_list WHERE bin = 'bin_pool1' ORDER BY RANDOM() LIMIT 1";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pid");
            int _columnIndexOfEk = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ek");
            int _columnIndexOfBin = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bin");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timeStamp");
            ProductBinListEntity _result;
            if (stmt.step()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.getText(_columnIndexOfPid);
                }
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.getText(_columnIndexOfBin) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                _result = new ProductBinListEntity(pid, ek, bin, timestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            stmt.close();
        }
    }
}
