/*
 * Carries a category, a description and keyword strings, each possibly null.
 */
package com.fe.calroro.model

data class GtpSearchResult (val category : String? , val desc : String? , val keywords : List<String>?)
