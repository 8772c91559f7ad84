/*
 * Declares an empty class with no properties, members or constructor parameters.
 */
package com.fe.calroro.model

class ProductVectorMap
