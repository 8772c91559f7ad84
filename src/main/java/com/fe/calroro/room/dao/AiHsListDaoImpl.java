package com.fe.calroro.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.b_2;

import app.store.entity.AiHsEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over ai_hs_list. It holds one insert adapter, built once per database instance and reused
 * for every call.
 */
public final class AiHsListDaoImpl implements AiHsListDao {
    private final RoomDatabase __db;

    private final androidx.room.g_2 __insertionAdapterOfAiHsEntity;

    /**
     * Always empty; this DAO declares no type converters.
     */
    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    public AiHsListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAiHsEntity = new androidx.room.g_2() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void a(w5.d_2 statement, Object entity) {
                bind(statement, (AiHsEntity) entity);
            }

            // With OR REPLACE, a row that clashes on a key overwrites the stored one instead of
            // failing. The column list order fixes the placeholder numbers used in bind.
            @Override
            protected String b() {
                return "INSERT OR REPLACE INTO `ai_hs_list` (`ai_hs`,`time`) VALUES (?,?)";
            }

            // Placeholder 1 is ai_hs and placeholder 2 is time. A null field takes its own branch
            // instead of being passed on.
            protected void bind(w5.d_2 statement, AiHsEntity entity) {
                if (entity.getAiHs() == null) {
                    statement.i(1);
                } else {
                    statement.F(1, entity.getAiHs());
                }
                if (entity.getTime() == null) {
                    statement.i(2);
                } else {
                    statement.F(2, entity.getTime());
                }
            }
        };
    }

    @Override
    public Object insert(final AiHsEntity aiHsEntity, Continuation<? super Unit> continuation) {
        return b_2.f(this.__db, false, true, new Function1() {
            public final Object invoke(Object obj) {
                Unit insert$lambda$1;
                insert$lambda$1 = AiHsListDaoImpl.insert$lambda$1(AiHsListDaoImpl.this, aiHsEntity, (w5.b_2) obj);
                return insert$lambda$1;
            }
        }, continuation);
    }

    /**
     * Gets the connection as the lambda's argument. The same adapter instance handles every
     * insert.
     */
    public static final Unit insert$lambda$1(AiHsListDaoImpl this$0, AiHsEntity $entity, w5.b_2 _connection) {
        this$0.__insertionAdapterOfAiHsEntity.d(_connection, $entity);
        return Unit.INSTANCE;
    }
}
