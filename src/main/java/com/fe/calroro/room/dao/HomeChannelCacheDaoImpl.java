package com.fe.calroro.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.b_2;
import androidx.room.util.i_2;

import app.store.entity.HomeChannelCacheEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over home_channel_cache. Rows are read back one at a time by cacheKey.
 */
public final class HomeChannelCacheDaoImpl implements HomeChannelCacheDao {
    private final RoomDatabase __db;

    private final androidx.room.g_2 __insertionAdapterOfHomeChannelCacheEntity;

    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    public HomeChannelCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeChannelCacheEntity = new androidx.room.g_2() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void a(w5.d_2 statement, Object entity) {
                bind(statement, (HomeChannelCacheEntity) entity);
            }

            // With OR REPLACE, inserting again with a clashing key overwrites the stored payload
            // instead of failing. Placeholders follow the column list order.
            @Override
            protected String b() {
                return "INSERT OR REPLACE INTO `home_channel_cache` (`cacheKey`,`payloadJson`,`updatedAt`) VALUES (?,?,?)";
            }

            // cacheKey and payloadJson may be null. updatedAt is a primitive long and is bound
            // without a null check.
            protected void bind(w5.d_2 statement, HomeChannelCacheEntity entity) {
                String cacheKey = entity.getCacheKey();
                if (cacheKey == null) {
                    statement.i(1);
                } else {
                    statement.F(1, cacheKey);
                }
                String payloadJson = entity.getPayloadJson();
                if (payloadJson == null) {
                    statement.i(2);
                } else {
                    statement.F(2, payloadJson);
                }
                long updatedAt = entity.getUpdatedAt();
                statement.h(3, updatedAt);
            }
        };
    }

    @Override
    public Object getByKey(final String cacheKey, Continuation<? super HomeChannelCacheEntity> continuation) {
        return b_2.f(this.__db, true, false, new Function1() {
            public final Object invoke(Object obj) {
                HomeChannelCacheEntity byKey$lambda$1;
                byKey$lambda$1 = HomeChannelCacheDaoImpl.getByKey$lambda$1(cacheKey, (w5.b_2) obj);
                return byKey$lambda$1;
            }
        }, continuation);
    }

    public static final HomeChannelCacheEntity getByKey$lambda$1(String $cacheKey, w5.b_2 _connection) {
        // Because of LIMIT 1, at most one row is mapped even if several rows share a key.
        String _sql = "SELECT * FROM home_channel_cache WHERE cacheKey = ? LIMIT 1";
        w5.d_2 stmt = _connection.h1(_sql);
        try {
            // A null key never compares equal, so the lookup finds nothing and the result is null.
            if ($cacheKey == null) {
                stmt.i(1);
            } else {
                stmt.F(1, $cacheKey);
            }
            int _columnIndexOfCacheKey = i_2.c(stmt, "cacheKey");
            int _columnIndexOfPayloadJson = i_2.c(stmt, "payloadJson");
            int _columnIndexOfUpdatedAt = i_2.c(stmt, "updatedAt");
            HomeChannelCacheEntity _result;
            // When no row matches, the result is null rather than an exception.
            if (stmt.c1()) {
                String cacheKey;
                if (stmt.isNull(_columnIndexOfCacheKey)) {
                    cacheKey = null;
                } else {
                    cacheKey = stmt.P0(_columnIndexOfCacheKey);
                }
                String payloadJson = !stmt.isNull(_columnIndexOfPayloadJson) ? stmt.P0(_columnIndexOfPayloadJson) : null;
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
        return b_2.f(this.__db, false, true, new Function1() {
            public final Object invoke(Object obj) {
                Unit insert$lambda$2;
                insert$lambda$2 = HomeChannelCacheDaoImpl.insert$lambda$2(HomeChannelCacheDaoImpl.this, homeChannelCacheEntity, (w5.b_2) obj);
                return insert$lambda$2;
            }
        }, continuation);
    }

    public static final Unit insert$lambda$2(HomeChannelCacheDaoImpl this$0, HomeChannelCacheEntity $entity, w5.b_2 _connection) {
        this$0.__insertionAdapterOfHomeChannelCacheEntity.d(_connection, $entity);
        return Unit.INSTANCE;
    }
}
