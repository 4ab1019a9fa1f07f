/*
 * Shared size constants for the crop screen, taken from ThemeTokens dimension values.
 */
package com.elverix.aajachat.business.crop;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * 默认值接口
 */
public interface CropDefaults {
    int TOOLBAR_HEIGHT = ThemeTokens.dimen128dp;
    int TOOLBAR_ICON_SIZE = ThemeTokens.dimen360dp;
}
