/*
 * Fixes StandardResult's type parameter to List<Category> in a concrete subclass.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.Category;

import java.util.List;

public class CategoryListResult extends StandardResult<List<Category>> {
}
