/*
 * Wraps a nullable list of LandingAi items, so callers must handle a missing list.
 */
package com.fe.calroro.model

data class LandingAiPage(
    val pages: List<LandingAi>?
)
