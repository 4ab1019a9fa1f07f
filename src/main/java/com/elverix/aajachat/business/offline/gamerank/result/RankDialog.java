/*
 * Shows the rank reward dialog with RankDialogContent as its whole content, width set to the
 * screen width minus 26dp on each side, closable by back or an outside touch. When it appears it
 * adds the reward from getRankLevel to the user through UserManager. getRankLevel is also used by
 * RankDescriptionView, so the level shown and the level granted come from the same mapping.
 */
package com.elverix.aajachat.business.offline.gamerank.result;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.user.UserManager;
import app.util.ScreenUtils;

public class RankDialog {

    public static void show(Context context, GameRankEntry rankEntry) {
        Dialog rankDialog = new Dialog(context, R.style.DialogCommonTheme);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        rankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rankDialog.setContentView(new RankDialogContent(context, rankDialog, rankEntry));
        rankDialog.setCancelable(true);
        rankDialog.setCanceledOnTouchOutside(true);
        // The reward is granted each time the dialog is shown; RankListFragment shows it at most
        // once a day.
        rankDialog.setOnShowListener(
                dialog -> {
                    // Runs on the show event itself, so the reward is added even if the user
                    // closes the dialog at once.
                    UserManager.getInstance().addAaja(getRankLevel(rankEntry));
                });

        Window window = rankDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a 1080px screen at 3x density has 26dp = 78px, so the dialog is 1080 - 156 =
        // 924px wide.
        lp.width = ScreenUtils.getScreenWidth() - ThemeTokens.dimen26dp * 2;
        window.setAttributes(lp);
        rankDialog.show();
    }

    // Ranks 1 to 3 get levels 5 to 3, the rest of the top 20 get 1, all others 0.
    public static int getRankLevel(GameRankEntry rankEntry) {
        // Example: rank 7 falls through to the fourth test and gives 1; rank 21 fails every test
        // and gives 0.
        return (rankEntry.userRank == 1)
                ? 5
                : (rankEntry.userRank == 2)
                ? 4
                : (rankEntry.userRank == 3)
                ? 3
                : (rankEntry.userRank <= 20)
                ? 1
                : 0;
    }
}
