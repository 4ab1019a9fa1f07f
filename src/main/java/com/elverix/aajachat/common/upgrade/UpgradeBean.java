/*
 * Holds the upgrade info that fastjson parses from the server response; each JSONField name is the
 * JSON key for its field.
 */
package com.elverix.aajachat.common.upgrade;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UpgradeBean {
    @JSONField(name = "desc")
    public String mDesc;

    @JSONField(name = "app_link")
    public String mAppLink;

    /**
     * With 1, every load outside the remind window prompts; with 0, at most one prompt is shown
     * per day.
     */
    @JSONField(name = "frequency")
    public int mFrequency;

    @JSONField(name = "version")
    public String mVersion;

    @JSONField(name = "package_size")
    public double mPackageSize;

    @JSONField(name = "app")
    public String mApp;
}
