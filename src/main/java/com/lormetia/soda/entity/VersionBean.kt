/*
 * Plain holder of version fields: numbers default to 0 and strings to null.
 */
package com.lormetia.soda.entity

import java.io.Serializable

class VersionBean : Serializable{
    var last_force_update: Int = 0
    var url: String? = null
    var desc: String? = null
    var baseUrl: String? = null
    var buildId: Int = 0
    var versionName: String? = null
}
