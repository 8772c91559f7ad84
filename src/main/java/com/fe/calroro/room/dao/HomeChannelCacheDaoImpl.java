/*
 * Implements HomeChannelCacheDao on Room as a key-value store in home_channel_cache, where each
 * row holds a cache key, a JSON payload and an updatedAt time. insert writes through a reusable
 * adapter inside a write transaction. getByKey reads at most one row on a read-only connection.
 * Both suspend until the database work finishes. Reads map columns by name, so they do not depend
 * on the table's column order.
 */
package com.fe.calroro.room.dao;

import androidx.room.util.SQLiteStatementUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import app.store.entity.HomeChannelCacheEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class HomeChannelCacheDaoImpl implements HomeChannelCacheDao {
    private final RoomDatabase __db;

    private final EntityInsertAdapter __insertionAdapterOfHomeChannelCacheEntity;

    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    public HomeChannelCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeChannelCacheEntity = new EntityInsertAdapter() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (HomeChannelCacheEntity) entity);
            }

            @Override
            protected String createQuery() {
                // A row that collides on a key or unique constraint is deleted and replaced, so
                // the insert does not fail.
                return "INSERT OR REPLACE INTO `home_channel_cache` (`cacheKey`,`payloadJson`,`updatedAt`) VALUES (?,?,?)";
            }

            // Parameters follow the column list: 1 cacheKey, 2 payloadJson, 3 updatedAt. The two
            // strings bind as NULL when absent; updatedAt is a primitive long and always binds as
            // a number.
            protected void bind(SQLiteStatement statement, HomeChannelCacheEntity entity) {
                String cacheKey = entity.getCacheKey();
                if (cacheKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, cacheKey);
                }
                String payloadJson = entity.getPayloadJson();
                if (payloadJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, payloadJson);
                }
                long updatedAt = entity.getUpdatedAt();
                statement.bindLong(3, updatedAt);
            }
        };
    }

    @Override
    public Object getByKey(final String cacheKey, Continuation<? super HomeChannelCacheEntity> continuation) {
        // Read-only and outside a transaction, since the lookup only selects.
        return DBUtil.performSuspending(this.__db, true, false, new Function1() {
            public final Object invoke(Object connection) {
                return HomeChannelCacheDaoImpl.getByKey$lambda$1(cacheKey, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final HomeChannelCacheEntity getByKey$lambda$1(String requestedKey, SQLiteConnection _connection) {
        String _sql = "SELECT * FROM home_channel_cache WHERE cacheKey = ? LIMIT 1";
        SQLiteStatement stmt = _connection.prepare(_sql);
        try {
            // A null key binds NULL, and the comparison cacheKey = NULL is never true in SQL, so
            // such a lookup returns null.
            if (requestedKey == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, requestedKey);
            }
            // SELECT * leaves column positions to the table definition, so each index is looked up
            // by name; a missing column throws here, before any row is read.
            int _columnIndexOfCacheKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cacheKey");
            int _columnIndexOfPayloadJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "payloadJson");
            int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "updatedAt");
            HomeChannelCacheEntity _result;
            // Only the first row is read; when no row matches, the result is null rather than an
            // exception.
            if (stmt.step()) {
                String cacheKey;
                if (stmt.isNull(_columnIndexOfCacheKey)) {
                    cacheKey = null;
                } else {
                    cacheKey = stmt.getText(_columnIndexOfCacheKey);
                }
                String payloadJson = !stmt.isNull(_columnIndexOfPayloadJson) ? stmt.getText(_columnIndexOfPayloadJson) : null;
                long updatedAt = stmt.getLong(_columnIndexOfUpdatedAt);
                _result = new HomeChannelCacheEntity(cacheKey, payloadJson, updatedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            stmt.close();
        }
    }

    @Override
    public Object insert(final HomeChannelCacheEntity homeChannelCacheEntity, Continuation<? super Unit> continuation) {
        // Writable connection inside a transaction; the continuation resumes after the row is
        // stored.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return HomeChannelCacheDaoImpl.insert$lambda$2(HomeChannelCacheDaoImpl.this, homeChannelCacheEntity, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Unit insert$lambda$2(HomeChannelCacheDaoImpl dao, HomeChannelCacheEntity entity, SQLiteConnection _connection) {
        dao.__insertionAdapterOfHomeChannelCacheEntity.insert(_connection, entity);
        return Unit.INSTANCE;
    }
}
