package com.fe.calroro.api.response;

import com.fe.calroro.api.data.TrackOrderPIDs;
import com.fe.calroro.model.BaseResponse;

import java.util.List;

/**
 * A typed wrapper so Gson keeps the list's element type.
 */
public class TrackOrderPidsResponse extends BaseResponse<List<TrackOrderPIDs>> {
}
