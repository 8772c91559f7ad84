/*
 * Implements AiHsListDao on Room by writing each AiHsEntity into the ai_hs_list table. The
 * constructor builds one insert adapter that holds the SQL and the parameter binding. insert hands
 * that adapter to Room's suspending runner, which supplies a connection and passes it to the
 * static helper.
 */
package com.fe.calroro.room.dao;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import app.store.entity.AiHsEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class AiHsListDaoImpl implements AiHsListDao {
    private final RoomDatabase __db;

    private final EntityInsertAdapter __insertionAdapterOfAiHsEntity;

    public static final List getRequiredConverters() {
        return Collections.emptyList();
    }

    public AiHsListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Built once per DAO and reused for every insert, so its query and its binder must agree
        // on column order.
        this.__insertionAdapterOfAiHsEntity = new EntityInsertAdapter() {
            // Untyped entry point; forwards to the typed binder below.
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (AiHsEntity) entity);
            }

            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that collides on a key or unique constraint is deleted
                // and replaced, so the insert does not fail.
                return "INSERT OR REPLACE INTO `ai_hs_list` (`ai_hs`,`time`) VALUES (?,?)";
            }

            protected void bind(SQLiteStatement statement, AiHsEntity entity) {
                // Parameter 1 is ai_hs and parameter 2 is time, matching the column list above; a
                // null field binds as SQL NULL.
                if (entity.getAiHs() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getAiHs());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTime());
                }
            }
        };
    }

    @Override
    public Object insert(final AiHsEntity aiHsEntity, Continuation<? super Unit> continuation) {
        // The flags ask for a writable connection inside a transaction; the call suspends and
        // resumes the continuation once the insert finishes.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            public final Object invoke(Object connection) {
                return AiHsListDaoImpl.insert$lambda$1(AiHsListDaoImpl.this, aiHsEntity, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    public static final Unit insert$lambda$1(AiHsListDaoImpl dao, AiHsEntity entity, SQLiteConnection _connection) {
        dao.__insertionAdapterOfAiHsEntity.insert(_connection, entity);
        return Unit.INSTANCE;
    }
}
