/*
 * Binds BaseResponse to a list of CategoryHomePage entries and adds no members of its own.
 */
package com.fe.calroro.api.response;

import com.fe.calroro.model.BaseResponse;
import com.fe.calroro.model.CategoryHomePage;

import java.util.List;

public class CategoryHomePageResponse extends BaseResponse<List<CategoryHomePage>> {
}
