/*
 * Wraps an optional list of integers in a field named param.
 */
package com.fe.calroro.model

data class HappyGoRuleBody (val param : List<Int>?)
