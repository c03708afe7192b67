/*
 * Holds one language option in a mutable, Serializable record, with its flag stored as an Int.
 */
package com.apps.roblox.shirts.data

import java.io.Serializable

data class RBSHLanguage(
    var code: String,
    var name: String,
    var langName: String,
    var flag: Int,
    var isBoolean: Boolean,
) : Serializable
