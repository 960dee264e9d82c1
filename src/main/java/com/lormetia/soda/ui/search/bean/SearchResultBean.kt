/*
 * Carries an optional keyword, episode, podcast and user for one search result, all defaulting to
 * null.
 */
package com.lormetia.soda.ui.search.bean

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User

class SearchResultBean(val keyword: String?=null,val episode: Episode? =null,val podcast: Podcast?=null,
                       val user: User?=null){
}
