package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;

/**
 * Payload entry of the tracking-order product ids call; callers read only the envelope fields.
 */
public class TrackOrderPIDs extends BaseModel {
}
