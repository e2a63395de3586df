/*
 * Builds the header as two stacked rows: a 48 dp bar with a back button, a weighted title and a
 * feedback button, then an optional red tip line. The showPoints flag decides whether the feedback
 * button and the tip are shown.
 */
package android.ad.appoffer;

import android.ad.Logger;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * <p>
 * Title: TitleBar
 * </p>
 * <p>
 * Description: comprises of back button and title
 */
public final class TitleBar extends LinearLayout {

    /**
     * the back button
     */
    public NavButton backButton;
    /**
     * the new feedback button
     */
    public NavButton feedbackButton;

    /**
     * the title
     */
    public TextView titleText;

    /**
     * Prompt up title information, such as the proS: Install the free practical software earn points.
     */
    public TextView tipText;

    final AOActivity activity;

    public TitleBar(AOActivity a, Context context) {
        super(context);

        this.activity = a;

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout layout1 = new LinearLayout(getContext());
        // Padding is 3 dp, converted by hand and rounded: a density of 1.5 gives 4.5, which rounds
        // to 5 pixels.
        layout1.setPadding(Math.round(3 * AOActivity.density),
                Math.round(3 * AOActivity.density), Math.round(3
                        * AOActivity.density), Math.round(3
                        * AOActivity.density));
        layout1.setGravity(Gravity.CENTER_VERTICAL);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        // The background image is optional; a missing resource is only logged at debug level and
        // the bar stays without a background.
        int resId = context.getResources().getIdentifier("android_ad_titlebar_bg", "drawable",
                context.getPackageName());
        if (resId == 0) {
            Logger.debug("can not find android_ad_titlebar_bg.png");
        } else {
            layout1.setBackgroundResource(resId);
        }

        backButton = new NavButton(a, context);
        // The NavButton constructor applied the default drawable; here it is replaced by the back
        // drawable, which is null if that resource is missing.
        backButton.setBackgroundDrawable(backButton.backDrawable);
        backButton.setText(" \u8FD4\u56DE");
        backButton.setTextSize(16);
        backButton.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(
                AOActivity.dp(60), AOActivity.dp(40));
        layout1.addView(backButton, backParam);

        titleText = new TextView(context);
        titleText.setText("");
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(18);
        // This yellow color replaces the white set a few lines above.
        titleText.setTextColor(Color.rgb(0xFF, 0xFF, 0x00));
        titleText.getPaint().setFakeBoldText(true);
        // Weight 1 lets the title take all the width left between the two 60 dp buttons, so its
        // centered text sits in the middle of the bar.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        layout1.addView(titleText, titleParam);

        feedbackButton = new NavButton(a, context);
        // INVISIBLE rather than GONE keeps the button's 60 dp slot, so the title stays centered
        // between equal slots when feedback is off.
        feedbackButton.setVisibility(a.showPoints ? View.VISIBLE : View.INVISIBLE);
        // Reads backButton's feedbackDrawable; every NavButton loads the same set of drawables, so
        // either instance's field serves.
        feedbackButton.setBackgroundDrawable(backButton.feedbackDrawable);
        feedbackButton.setText("\u53CD\u9988");
        feedbackButton.setTextSize(16);
        feedbackButton.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams feedbackParam = new LinearLayout.LayoutParams(
                AOActivity.dp(60), AOActivity.dp(40));
        layout1.addView(feedbackButton, feedbackParam);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, AOActivity.dp(48));

        addView(layout1, layoutParam);

        tipText = new TextView(context);
        // GONE removes the tip line's height entirely when points are off.
        tipText.setVisibility(a.showPoints ? View.VISIBLE : View.GONE);
        tipText.setText("\u5B89\u88C5\u514D\u8D39\u5B9E\u7528\u8F6F\u4EF6\u8D5A\u79EF\u5206");
        tipText.setTextColor(Color.RED);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(18);
        tipText.setBackgroundColor(0xFFFACCA7);

        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        addView(tipText, tipParam);
    }

}
