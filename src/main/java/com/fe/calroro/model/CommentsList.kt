/*
 * Pairs a CampaignTicketTitle with its CommentsDetail items; either field may be null.
 */
package com.fe.calroro.model

data class CommentsList (
    val title: CampaignTicketTitle?,
    val reviewItems: List<CommentsDetail>?
)
