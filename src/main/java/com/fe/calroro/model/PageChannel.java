/*
 * Holds one page of channel content from JSON: a single HomeChannel read from the channels key, a
 * banner list and paging numbers. Only currentPage has a setter, so callers can overwrite the page
 * number after parsing while the other values stay as parsed.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageChannel extends BaseModel {
	
	@SerializedName("channels")
	private HomeChannel channel;
	@SerializedName("total")
	private int total;
	@SerializedName("currentPage")
	private int currentPage;
	@SerializedName("banners")
	private List<CmsItemVO> bannerList;
	
	/**
	 * 設置目前頁面頁碼
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	/**
	 * 取得頁面總頁數
	 */
	public int getTotal() {
		return this.total;
	}
	
	/**
	 * 取得目前頁面頁碼
	 */
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	/**
	 * 取得頁面頻道
	 */
	public HomeChannel getChannel() {
		return this.channel;
	}
	
	/**
	 * 取得頁面通欄
	 */
	public List<CmsItemVO> getBannerList() {
		return this.bannerList;
	}
}
