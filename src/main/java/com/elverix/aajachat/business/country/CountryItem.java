/*
 * Holds one country row: its drawable resource id and display name.
 */
package com.elverix.aajachat.business.country;

/**
 * 国家项目模型
 */
class CountryItem {
    int drawableRes;
    String name;

    CountryItem(int drawable, String name) {
        this.drawableRes = drawable;
        this.name = name;
    }
}
