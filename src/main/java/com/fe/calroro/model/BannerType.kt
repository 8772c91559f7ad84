/*
 * Names two banner kinds, BSITE and EVENT_COLLECT.
 */
package com.fe.calroro.model

enum class BannerType {
	BSITE,
	EVENT_COLLECT
}
