package com.fe.calroro.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.b_2;
import androidx.room.util.h_2;
import androidx.room.util.i_2;

import app.store.entity.ProductBinListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over product_bin_list. observeAll and getAll skip rows whose bin is 'bin_pool1'. findByKey
 * does not skip them.
 */
public final class ProductBinListDaoImpl implements ProductBinListDao {
    private final RoomDatabase __db;
    private final androidx.room.g_2 __insertionAdapterOfProductBinListEntity;

    public ProductBinListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProductBinListEntity = new androidx.room.g_2() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void a(w5.d_2 statement, Object entity) {
                bind(statement, (ProductBinListEntity) entity);
            }

            // With OR REPLACE, a row that clashes on a key is overwritten instead of failing. The
            // column order here fixes placeholders 1 to 4 in bind.
            @Override
            protected String b() {
                return "INSERT OR REPLACE INTO `product_bin_list` (`pid`,`ek`,`bin`,`timeStamp`) VALUES (?,?,?,?)";
            }

            // pid and bin may be null and each takes a branch. ek and the timestamp are bound at 2
            // and 4 with no null check. The timestamp property is written to the column spelled
            // timeStamp.
            protected void bind(w5.d_2 statement, ProductBinListEntity entity) {
                if (entity.getPid() == null) {
                    statement.i(1);
                } else {
                    statement.F(1, entity.getPid());
                }
                statement.c(2, entity.getEk());
                if (entity.getBin() == null) {
                    statement.i(3);
                } else {
                    statement.F(3, entity.getBin());
                }
                statement.h(4, entity.getTimestamp());
            }
        };
    }

    /**
     * Always empty; this DAO declares no type converters.
     */
    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<ProductBinListEntity> list, Continuation<? super Unit> continuation) {
        return b_2.f(this.__db, false, true, new Function1() {
            public final Object invoke(Object obj) {
                Unit insertAll$lambda$0;
                insertAll$lambda$0 = ProductBinListDaoImpl.insertAll$lambda$0(ProductBinListDaoImpl.this, list, (w5.b_2) obj);
                return insertAll$lambda$0;
            }
        }, continuation);
    }

    /**
     * The whole list goes to the adapter in one call, not row by row.
     */
    public static final Unit insertAll$lambda$0(ProductBinListDaoImpl this$0, List $list, w5.b_2 _connection) {
        this$0.__insertionAdapterOfProductBinListEntity.c(_connection, $list);
        return Unit.INSTANCE;
    }

    /**
     * The table array names product_bin_list, the only table the query reads. If the query
     * changes, keep the two in step.
     */
    @Override
    public kotlinx.coroutines.flow.d_2<List<ProductBinListEntity>> observeAll() {
        return FlowUtil.a(this.__db, false, new String[]{"product_bin_list"}, new Function1() {
            public final Object invoke(Object obj) {
                List observeAll$lambda$1;
                observeAll$lambda$1 = ProductBinListDaoImpl.observeAll$lambda$1((w5.b_2) obj);
                return observeAll$lambda$1;
            }
        });
    }

    public static final List observeAll$lambda$1(w5.b_2 _connection) {
        // The != filter also drops rows whose bin is NULL, because a comparison with NULL is never
        // true. Example: rows with bins 'a', NULL and 'bin_pool1' yield only the 'a' row.
        String _sql = "SELECT * FROM product_bin_list WHERE bin != 'bin_pool1'";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            // Columns are looked up by name, so renaming a column means updating these strings.
            // The timestamp column is spelled timeStamp.
            int _columnIndexOfPid = i_2.c(stmt, "pid");
            int _columnIndexOfEk = i_2.c(stmt, "ek");
            int _columnIndexOfBin = i_2.c(stmt, "bin");
            int _columnIndexOfTimestamp = i_2.c(stmt, "timeStamp");
            ArrayList _result = new ArrayList();
            while (stmt.c1()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.P0(_columnIndexOfPid);
                }
                // ek and timeStamp are read as primitives with no null check, unlike pid and bin.
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.P0(_columnIndexOfBin) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                ProductBinListEntity _item = new ProductBinListEntity(pid, ek, bin, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    /**
     * Unlike observeAll, this query does not exclude 'bin_pool1'. Passing that value returns the
     * pool rows.
     */
    @Override
    public Object findByKey(final String bin, Continuation<? super List<ProductBinListEntity>> continuation) {
        return b_2.f(this.__db, true, false, new Function1() {
            public final Object invoke(Object obj) {
                List findByKey$lambda$2;
                findByKey$lambda$2 = ProductBinListDaoImpl.findByKey$lambda$2(bin, (w5.b_2) obj);
                return findByKey$lambda$2;
            }
        }, continuation);
    }

    public static final List findByKey$lambda$2(String $bin, w5.b_2 _connection) {
        String _sql = "SELECT * FROM product_bin_list WHERE bin = ?";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            // For a null bin, the query's = comparison is never true, so the result is an empty
            // list.
            if ($bin == null) {
                stmt.i(1);
            } else {
                stmt.F(1, $bin);
            }
            int _columnIndexOfPid = i_2.c(stmt, "pid");
            int _columnIndexOfEk = i_2.c(stmt, "ek");
            int _columnIndexOfBin = i_2.c(stmt, "bin");
            int _columnIndexOfTimestamp = i_2.c(stmt, "timeStamp");
            ArrayList _result = new ArrayList();
            while (stmt.c1()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.P0(_columnIndexOfPid);
                }
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.P0(_columnIndexOfBin) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                ProductBinListEntity _item = new ProductBinListEntity(pid, ek, bin, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    /**
     * Returns the distinct bin names. The != filter leaves out both 'bin_pool1' and NULL.
     */
    @Override
    public Object getAll(Continuation<? super List<String>> continuation) {
        return b_2.f(this.__db, true, false, new Function1() {
            public final Object invoke(Object obj) {
                List all$lambda$3;
                all$lambda$3 = ProductBinListDaoImpl.getAll$lambda$3((w5.b_2) obj);
                return all$lambda$3;
            }
        }, continuation);
    }

    public static final List getAll$lambda$3(w5.b_2 _connection) {
        // DISTINCT keeps one entry per bin. There is no ORDER BY, so the order of the list is not
        // fixed.
        String _sql = "SELECT DISTINCT bin FROM product_bin_list WHERE bin != 'bin_pool1'";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            ArrayList _result = new ArrayList();
            while (stmt.c1()) {
                String _item;
                // The != filter already rules out NULL bins, so rows from this query do not reach
                // this branch.
                if (stmt.isNull(0)) {
                    _item = null;
                } else {
                    _item = stmt.P0(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object getCount(Continuation<? super Integer> continuation) {
        return b_2.f(this.__db, false, true, new Function1() {
            public final Object invoke(Object obj) {
                Integer count$lambda$4;
                count$lambda$4 = ProductBinListDaoImpl.getCount$lambda$4((w5.b_2) obj);
                return count$lambda$4;
            }
        }, continuation);
    }

    public static final Integer getCount$lambda$4(w5.b_2 _connection) {
        String _sql = "DELETE FROM product_bin_list";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            stmt.c1();
            return h_2.a(_connection);
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object deleteAll(Continuation<? super ProductBinListEntity> continuation) {
        return b_2.f(this.__db, true, false, new Function1() {
            public final Object invoke(Object obj) {
                ProductBinListEntity deleteAll$lambda$5;
                deleteAll$lambda$5 = ProductBinListDaoImpl.deleteAll$lambda$5((w5.b_2) obj);
                return deleteAll$lambda$5;
            }
        }, continuation);
    }

    public static final ProductBinListEntity deleteAll$lambda$5(w5.b_2 _connection) {
        String _sql = "SELECT * FROM product_bin_list WHERE bin = 'bin_pool1' ORDER BY RANDOM() LIMIT 1";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            int _columnIndexOfPid = i_2.c(stmt, "pid");
            int _columnIndexOfEk = i_2.c(stmt, "ek");
            int _columnIndexOfBin = i_2.c(stmt, "bin");
            int _columnIndexOfTimestamp = i_2.c(stmt, "timeStamp");
            ProductBinListEntity _result;
            if (stmt.c1()) {
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.P0(_columnIndexOfPid);
                }
                double ek = stmt.getDouble(_columnIndexOfEk);
                String bin = !stmt.isNull(_columnIndexOfBin) ? stmt.P0(_columnIndexOfBin) : null;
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
