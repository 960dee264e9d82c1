/*
 * Keeps an OSS STS token bean and a guid together in one Serializable object; both stay null until
 * assigned.
 */
package com.lormetia.soda.utils

import java.io.Serializable

/**
 * @Description 阿里云token 和guid
 */
class AliTokenWrapper : Serializable {
    var stsToken: LcAliOSSWrapper.OssTokenBean? = null
    var guid: String? = null
}
