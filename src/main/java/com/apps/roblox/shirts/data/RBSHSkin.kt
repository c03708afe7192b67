/*
 * Holds one skin record in a mutable, Serializable data class; downloads, likes, views and price
 * are kept as Strings, so numeric use needs parsing.
 */
package com.apps.roblox.shirts.data

import java.io.Serializable

data class RBSHSkin (
    var skinId: Int,
    var skinName: String,
    var skinThumbnail: String,
    var skinBundle: String,
    var skinDownloads: String,
    var skinLikes: String,
    var skinViews: String,
    var skinType: String,
    var skinPrice: String,
) : Serializable
