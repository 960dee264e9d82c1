/*
 * Serializable list of AreaCodeBean entries sharing one groupBy string.
 */
package com.lormetia.soda.ui.login.bean;

import java.io.Serializable;
import java.util.List;

public class AreaCodeGroupBean implements Serializable {
    public String groupBy;
    public List<AreaCodeBean> data;

}
