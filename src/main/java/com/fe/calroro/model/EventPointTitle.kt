/*
 * Describes one event: its title, banner, per-point and combined images, voucher rates, time
 * window, active flag, rule and icon, with every field nullable.
 */
package com.fe.calroro.model

data class EventPointTitle(
  val id: Int?,
  val title: String?,
  val bannerImg: String?,
  val pointAImgUrl: String?,
  val pointBImgUrl: String?,
  val pointCImgUrl: String?,
  val pointAbcImgUrl: String?,
  val startTime: String?,
  val endTime: String?,
  val active: Boolean?,
  val rule: String?,
  val pointAVoucherRate: Float?,
  val pointBVoucherRate: Float?,
  val pointCVoucherRate: Float?,
  val pointABCVoucherRate: Float?,
  val iconName: String?,
  val iconImg: String?
)
