/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package com.lormetia.soda.ui.playlist.presenter

import com.lormetia.soda.base.BaseViewModel

class CreatePlayListViewModel: BaseViewModel() {

}
