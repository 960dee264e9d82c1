/*
 * Empty view model that fills BaseActivity's type parameter for the web screen.
 */
package com.lormetia.soda.ui.web

import com.lormetia.soda.base.BaseViewModel

class WebViewModel : BaseViewModel()
