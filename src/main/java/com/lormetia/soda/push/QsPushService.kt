/*
 * Empty subclass of the push SDK service that adds no behavior.
 */
package com.lormetia.soda.push

import com.igexin.sdk.PushService

class QsPushService : PushService() {

}
