/*
 * Describes a generic type, a raw class with its type arguments, built at run time so Gson can be
 * given a complete Type to parse into. Instances compare equal to any ParameterizedType with the
 * same raw type, arguments and owner.
 */
package com.fe.calroro.function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type built at run time (for example BaseResult<List<BankData>>) so Gson can parse into
 * it.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args, Type owner) {
        this.raw = raw;
        // A null argument array becomes an empty one, so equals and hashCode never see null.
        this.args = args != null ? args : new Type[0];
        this.owner = owner;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        return raw.equals(other.getRawType()) && Arrays.equals(args, other.getActualTypeArguments())
                && (owner == null ? other.getOwnerType() == null : owner.equals(other.getOwnerType()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(args) ^ raw.hashCode() ^ (owner == null ? 0 : owner.hashCode());
    }
}
