/*
 * Issues coupon API calls and turns each JSON reply into a CouponInfo. Each public load or
 * register method first sets a URL and HTTP method on the request from getRequest() through one of
 * two private helpers, then calls execute(). The base task later hands the raw reply to
 * parseResult, which delegates to parseCouponInfo. The helpers only set fields on the request, so
 * they must run before execute() for the call to reach the intended endpoint.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CouponInfo;
import com.google.gson.Gson;

public abstract class CouponTask extends BaseApiTask {	
	
	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseCouponInfo(rawData);
	}

	public CouponTask(Context context) {
		super(context);
	}
	
	public void loadMemberCoupons()
	{
		sendGetRequest(UrlFactory.getUrl(Target.MemberCouponTask));
		execute();
	}
	
	public void loadMemberCouponList() {
		sendGetRequest(UrlFactory.getUrl(UrlFactory.Target.MemberCouponListTask));
		execute();
	}
	
	public void loadAllMallCouponInfo() {
		sendGetRequest(UrlFactory.getUrl(UrlFactory.Target.AllMallCouponInfoTask));
		execute();
	}
	
	public void loadMallCouponInfo(String username) {
		// The username fills the format placeholder in the mall coupon URL template.
		sendGetRequest(String.format(UrlFactory.getUrl(UrlFactory.Target.MallCouponInfoTask), username));
		execute();
	}

	public void registerAllCoupons() {
		String url = UrlFactory.getUrl(Target.RegisterAllCoupon);
		sendPostRequest(url);
		execute();
	}
	
	public void registerCoupon(String couponNo, String couponCode, int channel) 
	{
		// couponNo, couponCode and channel fill the template's placeholders in that order.
		sendPostRequest(String.format(UrlFactory.getUrl(Target.RegisterCoupon), couponNo, couponCode, channel));
		execute();
	}

	/**
	 * Gson maps the whole reply onto CouponResult. A missing data section yields a blank
	 * CouponInfo, so status and message still reach the caller, while the raw JSON is attached
	 * only when the reply reports success.
	 */
	protected CouponInfo parseCouponInfo(final String rawData) throws Exception {
		CouponResult couponResult = new Gson().fromJson(rawData, CouponResult.class);

		CouponInfo info = couponResult.getDataInfo();
		if(info == null) info = new CouponInfo();
		if(couponResult.isSuccess()) {
			info.setRawData(rawData);
		}
		info.setStatus(couponResult.getStatus());
		info.setMessage(couponResult.getMessage());

		return info;
	}
	
	private void sendGetRequest(String url)
	{
		ApiRequest request = getRequest();
		request.setUrl(url);
		request.setMethod("GET");
	}
	
	private void sendPostRequest(String url)
	{
		ApiRequest request = getRequest();
		request.setUrl(url);
		request.setMethod("POST");
	}
	
    /**
     * Binds the generic type so Gson builds a CouponInfo for the data section.
     */
    private class CouponResult extends BaseApiResult<CouponInfo> {
    }

}
