/*
 * Builds, entirely in code, an overlay shown at the end of a game. A vertical column centred on
 * screen holds a title, the current score, a best-score line framed by two short dividers, and a
 * row with restart and share buttons. Callers pass a GameResultListener at construction and then
 * fill in the numbers with setScores. The two buttons only forward their clicks to the listener's
 * onRestart and onShare.
 */
package com.elverix.koopa.game.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DrawableUtils;
import app.util.ScreenUtils;
import com.aajachat.R;
import app.res.StringIds;

public class GameResultView extends FrameLayout {

    private TextView scoreText;

    private TextView bestScoreText;

    private TextView restartButton;

    private TextView shareButton;

    /**
     * Receives the button clicks; each click calls it directly, so it comes in through the
     * constructor.
     */
    private GameResultListener listener;

    private LinearLayout contentLayout;


    public GameResultView(Context context, GameResultListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    /**
     * The order matters. buildContentLayout creates the column that the other steps append to, and
     * the append order fixes the top-to-bottom order: title, score, best-score row, then buttons.
     * The background is black at about half opacity (alpha 0x7f).
     */
    private void initView() {
        setBackgroundColor(Color.parseColor("#7f000000"));

        buildContentLayout();
        buildTitleText();
        buildScoreText();
        buildScoreSection();
        addButtons();
    }

    /**
     * Fills the row under the big score. The text sits centred with 18dp side margins, and each
     * divider is anchored to one side of it, so the three read as a line broken by the text.
     */
    private void buildScoreSection() {
        RelativeLayout layout = buildScoreRow();
        addBestScoreText(layout);
        addLeftDivider(layout);
        addRightDivider(layout);
    }

    private void buildContentLayout() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        addView(contentLayout, contentParams);
    }

    private void buildTitleText() {
        TextView titleText = new TextView(getContext());
        titleText.setText(getResources().getString(StringIds.game_result_title));
        titleText.setTextSize(20);
        titleText.setTextColor(Color.WHITE);
        titleText.getPaint().setFakeBoldText(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL; // 实现在 LinearLayout 中水平居中
        contentLayout.addView(titleText, params);
    }

    private void buildScoreText() {
        scoreText = new TextView(getContext());
        scoreText.setText(getResources().getString(StringIds.game_result_title));
        scoreText.setTextSize(48);
        scoreText.setTextColor(Color.parseColor("#FFC63E"));
        scoreText.getPaint().setFakeBoldText(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal 10dp margins above and below separate the large score from the title and from the
        // best-score row.
        params.topMargin=params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
        params.gravity = Gravity.CENTER_HORIZONTAL; // 实现在 LinearLayout 中水平居中
        contentLayout.addView(scoreText, params);
    }

    private RelativeLayout buildScoreRow() {
        RelativeLayout row = new RelativeLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL; // 实现在 LinearLayout 中水平居中
        contentLayout.addView(row, rowParams);
        return row;
    }

    /**
     * Writes the current score as plain text, then picks the best-score line. If currentScore is
     * strictly greater, it shows the game_result_best_score string alone; otherwise it shows
     * game_result_best_score_is followed by bestScore. For example, 1500 against 1200 gives the
     * first form, while 1200 against 1200 or 800 against 1200 gives the second with 1200 appended.
     */
    public void setScores(long currentScore, long bestScore) {
        scoreText.setText(currentScore+"");
        bestScoreText.setText(currentScore>bestScore?getResources().getString(StringIds.game_result_best_score):getResources().getString(StringIds.game_result_best_score_is)+bestScore);
    }

    private void addLeftDivider(RelativeLayout parent) {
        View leftDivider = new View(getContext());
        leftDivider.setBackgroundColor(Color.WHITE);
        // A 49dp by 1dp white line. LEFT_OF the view with id 10 puts it just left of the
        // best-score text, outside that text's 18dp margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_49), (int) getResources().getDimension(R.dimen.dp_1));
        params.addRule(RelativeLayout.LEFT_OF, 10);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(leftDivider, params);
    }

    private void addRightDivider(RelativeLayout parent) {
        View rightDivider = new View(getContext());
        rightDivider.setBackgroundColor(Color.WHITE);
        // Mirror of the left divider: RIGHT_OF the same id 10 places it 18dp right of the text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_49), (int) getResources().getDimension(R.dimen.dp_1));
        params.addRule(RelativeLayout.RIGHT_OF, 10);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(rightDivider, params);
    }

    private void addBestScoreText(RelativeLayout parent) {
        // 创建 TextView bestScore，设置id 10（两侧分隔线以此定位）
        bestScoreText = new TextView(getContext());
        bestScoreText.setText(getResources().getString(StringIds.game_result_best_score));
        bestScoreText.setTextSize(16);
        bestScoreText.setId(10);
        bestScoreText.setTextColor(Color.WHITE);
        bestScoreText.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These 18dp margins set the gap between the text and each divider, since the dividers are
        // anchored to its edges.
        scoreParams.leftMargin = scoreParams.rightMargin= (int) getResources().getDimension(R.dimen.dp_18);
        parent.addView(bestScoreText, scoreParams);
    }

    private LinearLayout buildButtonRow() {
        // 新建一个 ll_button ，横向、水平居中
        LinearLayout llButton = new LinearLayout(getContext());
        llButton.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llButtonParams.gravity = Gravity.CENTER_HORIZONTAL; // 实现在 LinearLayout 中水平居中
        // Puts 20dp of space between the best-score row and the buttons.
        llButtonParams.topMargin = dpToPx(20);
        contentLayout.addView(llButton, llButtonParams); // 将 ll_button 添加到 contentLayout 中

        return llButton;
    }

    private void addButtons() {
        LinearLayout row = buildButtonRow();
        // Restart is added before share, so it is on the left; its 24dp right margin is the gap
        // between the two buttons.
        addRestartButton(row);
        addShareButton(row);

    }

    private void addShareButton(LinearLayout row) {
        shareButton = new TextView(getContext());
        shareButton.setTextColor(Color.WHITE);
        shareButton.setTextSize(16);
        shareButton.setGravity(Gravity.CENTER);

        StateListDrawable idleStateDrawable = DrawableUtils.createAlphaSelector(dpToPx(16), Color.parseColor("#0F95FA"));
        shareButton.setBackgroundDrawable(idleStateDrawable);
        shareButton.setText(getResources().getString(StringIds.game_result_share));
        LayoutParams shareButtonParams = new LayoutParams(dpToPx(115), dpToPx(32));

        // 将 tv_share 添加到 ll_button 中
        row.addView(shareButton,shareButtonParams);
        shareButton.setOnClickListener(view -> {
            listener.onShare();
        });
    }

    private void addRestartButton(LinearLayout row) {
        // 新建一个 tv_restart，宽度115，高度32，字体大小 16，文字颜色：白色
        restartButton = new TextView(getContext());
        restartButton.setTextColor(Color.WHITE);
        restartButton.setTextSize(16);
        restartButton.setGravity(Gravity.CENTER);

        // A rounded fill with a 16dp radius and a 1dp white outline, in the same translucent dark
        // color as the overlay background.
        StateListDrawable buttonBackground = DrawableUtils.createRoundRectSelector(dpToPx(16), Color.parseColor("#7f000000"), dpToPx(1), Color.WHITE);
        restartButton.setBackgroundDrawable(buttonBackground);
        restartButton.setText(getResources().getString(StringIds.game_result_restart));
        LinearLayout.LayoutParams restartButtonParams = new LinearLayout.LayoutParams(dpToPx(115), dpToPx(32));
        restartButtonParams.rightMargin = dpToPx(24);
        row.addView(restartButton,restartButtonParams);
        restartButton.setOnClickListener(view -> {
            listener.onRestart();
        });
    }

    /**
     * Converts dp to pixels by screen density through ScreenUtils; the sizes set in code without
     * dimension resources use it.
     */
    private int dpToPx(int dp) {
        return ScreenUtils.dpToPxByDensity(getContext(),dp);
    }

    /**
     * Implemented by the caller; each method runs once per click on the matching button.
     */
    public interface GameResultListener{
        void onShare();
        void onRestart();
    }
}
