/*
 * Share-button request payload; isShow is passed to CallBack.share.
 */
package com.lormetia.soda.ui.web;

import java.io.Serializable;

public class NeedShareBean extends JsInterfaceBean implements Serializable {
    public boolean isShow;
}
