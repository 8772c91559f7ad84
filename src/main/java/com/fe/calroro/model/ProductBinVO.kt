/*
 * Pairs a page id with a bin string, and either may be null.
 */
package com.fe.calroro.model

data class ProductBinVO(val pageId:String?, val bin:String?)
