package com.transsion.ad.ps.model

/** One page of the app-distribution list, as the endpoint answers it. */
data class PsLinkDto(var data: List<RecommendInfo>? = null)
