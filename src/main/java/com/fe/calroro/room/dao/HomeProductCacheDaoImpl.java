/*
 * Implements HomeProductCacheDao on Room over home_product_cache, where each row holds a product
 * id, an AI product string and a timestamp under a numeric id. Writes go through one reusable
 * insert adapter and run suspended in write transactions. Reads build HomeProductCacheEntity
 * objects from columns looked up by name. observeAll wraps the id-ordered query in a Flow that
 * re-runs whenever the table changes. getAll and findCached each run a query once and block their
 * caller.
 */
package com.fe.calroro.room.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.StringUtil;

import androidx.room.util.SQLiteConnectionUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

import app.store.entity.HomeProductCacheEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over home_product_cache. The list reads return every row in id order. replaceAll runs the
 * interface's replaceAll in a transaction.
 */
public final class HomeProductCacheDaoImpl implements HomeProductCacheDao {
    /**
     * The database every operation runs against; Room lends a connection from it for each call.
     */
    private final RoomDatabase __db;

    private final EntityInsertAdapter __insertionAdapterOfHomeProductCacheEntity;

    /**
     * Static bridge that lets the static replaceAll$lambda$2 reach the private replaceAllImpl.
     */
    public static final Object lambda$replaceAll(HomeProductCacheDaoImpl thisArg, List list, Continuation continuation) {
        return thisArg.replaceAllImpl(list, continuation);
    }

    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    public HomeProductCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Created once in the constructor and shared by insertAll; its SQL and binder are reused
        // for each entity.
        this.__insertionAdapterOfHomeProductCacheEntity = new EntityInsertAdapter() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (HomeProductCacheEntity) entity);
            }

            @Override
            protected String createQuery() {
                // nullif sends an id of 0 as NULL rather than 0; any other id is stored as given
                // and, through OR REPLACE, displaces a row it conflicts with.
                return "INSERT OR REPLACE INTO `home_product_cache` (`id`,`pid`,`aiProduct`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }

            protected void bind(SQLiteStatement statement, HomeProductCacheEntity entity) {
                // Parameters follow the column list: 1 id, 2 pid, 3 aiProduct, 4 timestamp. id and
                // timestamp are primitives and always bind as numbers; the strings bind as NULL
                // when absent.
                statement.bindLong(1, entity.getId());
                String pid = entity.getPid();
                if (pid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, pid);
                }
                String aiProduct = entity.getAiProduct();
                if (aiProduct == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, aiProduct);
                }
                long timestamp = entity.getTimestamp();
                statement.bindLong(4, timestamp);
            }
        };
    }

    @Override
    public Object insertAll(final List<HomeProductCacheEntity> list, Continuation<? super Unit> continuation) {
        // Writable and in a transaction, so the whole list is inserted as one unit and a failure
        // part-way leaves none of it stored.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return HomeProductCacheDaoImpl.insertAll$lambda$1(HomeProductCacheDaoImpl.this, list, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Unit insertAll$lambda$1(HomeProductCacheDaoImpl dao, List list, SQLiteConnection _connection) {
        // The adapter's list overload inserts each element in list order; an empty list writes
        // nothing.
        dao.__insertionAdapterOfHomeProductCacheEntity.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public Object replaceAll(final List<HomeProductCacheEntity> list, Continuation<? super Unit> continuation) {
        // performInTransactionSuspending opens one transaction around everything the interface's
        // replaceAll does, so its steps commit together or, on an exception, not at all.
        return DBUtil.performInTransactionSuspending(this.__db, new Function1() {
            public final Object invoke(Object transactionContinuation) {
                // The block receives the transaction's continuation rather than a connection,
                // because the method it reaches is itself suspending.
                return HomeProductCacheDaoImpl.replaceAll$lambda$2(HomeProductCacheDaoImpl.this, list, (Continuation) transactionContinuation);
            }
        }, continuation);
    }

    /**
     * The delegation chain runs replaceAll, then lambda$replaceAll, then replaceAllImpl, then the
     * interface default replaceAll.
     */
    public static final Object replaceAll$lambda$2(HomeProductCacheDaoImpl dao, List list, Continuation it) {
        return lambda$replaceAll(dao, list, it);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Writable and in a transaction; suspends until the delete has run.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return HomeProductCacheDaoImpl.deleteAll$lambda$3((SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Integer deleteAll$lambda$3(SQLiteConnection _connection) {
        String _sql = "DELETE FROM home_product_cache";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            // The DELETE has no WHERE, so a single step removes every row; the changed-row count
            // must be read afterwards on the same connection so that it reflects this statement.
            stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            stmt.close();
        }
    }

    @Override
    public Flow<List<HomeProductCacheEntity>> observeAll() {
        // Room watches the listed table and re-runs the query each time that table is written,
        // emitting a fresh list; writes to other tables do not trigger it.
        return FlowUtil.createFlow(this.__db, false, new String[]{"home_product_cache"}, new Function1() {
            public final Object invoke(Object connection) {
                return HomeProductCacheDaoImpl.observeAll$lambda$4((SQLiteConnection) connection);
            }
        });
    }

    public static final List observeAll$lambda$4(SQLiteConnection _connection) {
        // Rows come back in id order, which follows the order they were inserted in.
        String _sql = "SELECT * FROM home_product_cache ORDER BY id ASC";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pid");
            int _columnIndexOfAiProduct = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "aiProduct");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timestamp");
            ArrayList _result = new ArrayList();
            while (stmt.step()) {
                long id = stmt.getLong(_columnIndexOfId);
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.getText(_columnIndexOfPid);
                }
                String aiProduct = !stmt.isNull(_columnIndexOfAiProduct) ? stmt.getText(_columnIndexOfAiProduct) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                HomeProductCacheEntity _item = new HomeProductCacheEntity(id, pid, aiProduct, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    /**
     * Blocks the calling thread. It returns the same id-ordered list as observeAll.
     */
    @Override
    public List<HomeProductCacheEntity> getAll() {
        return (List) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return HomeProductCacheDaoImpl.getAll$lambda$5((SQLiteConnection) connection);
            }
        });
    }

    public static final List getAll$lambda$5(SQLiteConnection _connection) {
        String _sql = "SELECT * FROM home_product_cache ORDER BY id ASC";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pid");
            int _columnIndexOfAiProduct = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "aiProduct");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timestamp");
            ArrayList _result = new ArrayList();
            // Each step advances one row, and the loop ends when step returns false after the last
            // row, so an empty table gives an empty list.
            while (stmt.step()) {
                long id = stmt.getLong(_columnIndexOfId);
                String pid;
                if (stmt.isNull(_columnIndexOfPid)) {
                    pid = null;
                } else {
                    pid = stmt.getText(_columnIndexOfPid);
                }
                String aiProduct = !stmt.isNull(_columnIndexOfAiProduct) ? stmt.getText(_columnIndexOfAiProduct) : null;
                long timestamp = stmt.getLong(_columnIndexOfTimestamp);
                HomeProductCacheEntity _item = new HomeProductCacheEntity(id, pid, aiProduct, timestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public List<HomeProductCacheEntity> findCached(final List<String> list) {
        // The SQL is built before the database call because its placeholder count depends on the
        // list size; three pids give a statement ending in IN (?,?,?).
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM home_product_cache WHERE pid IN (");
        // list must be non-null, and its size here fixes how many values the statement expects, so
        // the same list has to be bound later.
        int i = list.size();
        // One placeholder per requested pid.
        StringUtil.appendPlaceholders(_stringBuilder, i);
        _stringBuilder.append(")");
        final String str = _stringBuilder.toString();
        // Blocks the caller on a read-only connection until the matching rows are collected.
        return (List) DBUtil.performBlocking(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return HomeProductCacheDaoImpl.findCached$lambda$6(str, list, (SQLiteConnection) connection);
            }
        });
    }

    public static final List findCached$lambda$6(String sql, List pids, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Placeholders are numbered from 1 and filled in list order, one per element; a null
            // pid binds NULL, which IN never matches.
            Iterator it = pids.iterator();
            int _argIndex = 1;
            while (it.hasNext()) {
                String _item = (String) it.next();
                if (_item == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, _item);
                }
                _argIndex++;
            }
            // Indexes are looked up by name because of SELECT *; a missing column throws before
            // any row is read.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfAiProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aiProduct");
            int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            // There is no ORDER BY, so rows come in whatever order SQLite yields, not in pid
            // order. A pid given twice still matches each row once, and pids with no cached row
            // are simply absent.
            ArrayList _result = new ArrayList();
            while (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                String pid = _stmt.isNull(_columnIndexOfPid) ? null : _stmt.getText(_columnIndexOfPid);
                String aiProduct = !_stmt.isNull(_columnIndexOfAiProduct) ? _stmt.getText(_columnIndexOfAiProduct) : null;
                long timestamp = _stmt.getLong(_columnIndexOfTimestamp);
                HomeProductCacheEntity _item2 = new HomeProductCacheEntity(id, pid, aiProduct, timestamp);
                _result.add(_item2);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private final Object replaceAllImpl(List<HomeProductCacheEntity> list, Continuation<? super Unit> continuation) {
        // Runs the interface's default replaceAll body with this DAO as receiver, already inside
        // the transaction opened by replaceAll.
        return HomeProductCacheDao.DefaultImpls.replaceAll(this, list, continuation);
    }
}
