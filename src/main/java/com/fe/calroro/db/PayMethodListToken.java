package com.fe.calroro.db;

import com.fe.calroro.model.datatype.PayMethod;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<PayMethod>, so the generic type is not erased
 * by the Java compiler
 */
class PayMethodListToken extends TypeToken<List<PayMethod>> {
};
