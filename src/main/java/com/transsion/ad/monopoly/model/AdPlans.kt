/*
 * Defines the stored plan record of the ad module and its parcel form. The parcel holds a single
 * string that Gson writes from the whole plan and reads back, so the nested material and image
 * objects need no parcel code of their own. Any field Gson can map travels without changes here.
 */
package com.transsion.ad.monopoly.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A stored ad plan of one scene: its materials and who it is for. [showLevel] is "AdShowLevel"
 * for a plan shown before the SDK ads and "AdShowFinal" for the last-resort plan. A plan is left
 * out once shown [showMax] times (0: no limit), and when a key of [ctx] does not match the
 * caller's context. [planLevel] goes with its reports. It goes into intents whole, as its JSON.
 */
data class AdPlans(
    var id: String? = null,
    var sceneId: String? = null,
    var showLevel: String? = "AdShowLevel",
    var showMax: Int = 0,
    var ctx: Map<String, String>? = null,
    var ext: String? = null,
    var planLevel: Int? = null,
    var advertiserAvatar: String? = null,
    var advertiserAvatarPath: String? = null,
    var adMaterialList: List<AdMaterialList>? = null,
    var extImage: MbAdImage? = null,
    var bidEcpmCent: Int? = null,
    var ecpmCent: Int? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdPlans> {
            // Must read exactly what writeToParcel wrote: one string holding the whole plan's
            // JSON.
            override fun createFromParcel(source: Parcel): AdPlans =
                Gson().fromJson(source.readString(), AdPlans::class.java)

            override fun newArray(size: Int) = arrayOfNulls<AdPlans>(size)
        }
    }
}
