/*
 * Serializable holder of four public strings for one area code entry.
 */
package com.lormetia.soda.ui.login.bean;

import java.io.Serializable;

public class AreaCodeBean implements Serializable {
    public String tel;
    public String en;
    public String name;
    public String pinyin;
}
