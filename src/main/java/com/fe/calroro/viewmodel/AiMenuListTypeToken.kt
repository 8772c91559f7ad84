/*
 * Captures the generic List<AiMenu> type so Gson can deserialize lists of menus.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.AiMenu
import com.google.gson.reflect.TypeToken

private class AiMenuListTypeToken : TypeToken<List<AiMenu>>()
