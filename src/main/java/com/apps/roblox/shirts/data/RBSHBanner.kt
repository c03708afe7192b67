/*
 * Holds one banner record in a mutable data class that can be stored or passed through Java
 * serialization.
 */
package com.apps.roblox.shirts.data

import java.io.Serializable

data class RBSHBanner (
    var bannerId: Int,
    var bannerName: String,
    var bannerImage: String,
    var bannerUrl: String,
    var bannerStatus: String
) : Serializable
