package com.fe.calroro.api.response;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.model.BaseResponse;

/**
 * The reply of the store menu and store list calls, with the stores as its payload.
 */
public class StoresResult extends BaseResponse<StoresData> {
}
