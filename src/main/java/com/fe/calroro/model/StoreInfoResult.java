/*
 * Binds BaseResponse to StoreInfoData as its payload type and adds no members of its own.
 */
package com.fe.calroro.model;

public class StoreInfoResult extends BaseResponse<StoreInfoData> {

}
