package com.transsion.ad.monopoly.model

/**
 * One material of a plan: "TextAdMaterial" shows [image], any other type plays [video]. A tap
 * opens [deeplink], else [h5Link].
 */
data class AdMaterialList(
    var id: String? = null,
    var type: String? = null,
    var image: MbAdImage? = null,
    var video: MbAdVideo? = null,
    var deeplink: String? = null,
    var h5Link: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var buttonText: String? = null,
)
