/*
 * Builds one offer row entirely in code as a RelativeLayout. The icon sits on the left, and a
 * right-hand column holds the install label, the action button, the download progress and the
 * points. Title, summary and hint are stacked between the two. Children get small fixed ids so
 * that RelativeLayout rules can anchor to one another, and the adapter fills and toggles the
 * public fields on each bind. The activity's showPoints flag chooses the row padding and whether
 * hint and points start out visible.
 */
package android.ad.appoffer;

import android.ad.Logger;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The list item view
 *
 */
public final class AppOfferItemView extends RelativeLayout {

    /**
     * The icon view
     */
    public ImageView iconView;
    /**
     * The title of app recommended
     * 推荐应用的标题
     */
    public TextView titleText;
    /**
     * The summary of app recommended
     * 推荐应用的介绍
     */
    public TextView summaryText;
    /**
     * The hint of how many score will get
     * 积分提示
     */
    public TextView hintText;
    /**
     * The points the app gives
     */
    public TextView pointsText;
    /**
     * The download / update button
     */
    public NavButton actionButton;
    // below components are shown instead of actionButton while downloading.
    public ImageView progressIcon;
    public TextView progressText;

    /**
     * 已安装 字样提示
     */
    public TextView installedText;

    /**
     * Host activity, read for showPoints when the row is built.
     */
    final AOActivity activity;
    
    public AppOfferItemView(AOActivity a, Context context) {
        super(context);

        this.activity = a;

        // Padding starts at 5 dp on every side; without points, when the hint line starts hidden,
        // the top and bottom grow to 10 dp.
        setPadding(AOActivity.dp(5), AOActivity.dp(5), AOActivity.dp(5),
                AOActivity.dp(5));
        if (!activity.showPoints){
            setPadding(AOActivity.dp(5), AOActivity.dp(10), AOActivity.dp(5),
                    AOActivity.dp(10));
        }

        
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setId(1); // set id, then can set align of component

        // The icon is 80 % of AOActivity.sIconSize, truncated to int: a size of 60 would give 48
        // pixels per side. Centered vertically, it is the anchor that the title's RIGHT_OF and
        // ALIGN_TOP rules refer to.
        RelativeLayout.LayoutParams iconp = new RelativeLayout.LayoutParams(
                (int)(AOActivity.sIconSize * 0.8), (int)(AOActivity.sIconSize * 0.8));
        iconp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconp.rightMargin = AOActivity.dp(5);
        addView(iconView, iconp);//请见 AOActivity.sIconSize

        // Starts hidden at the row's top right, 80 dp wide; the adapter shows it only for
        // installed apps, and the right-hand column is placed below it.
        installedText = new TextView(context);
        installedText.setId(10);
        installedText.setTextSize(14);
        installedText.setTextColor(Color.BLACK);
        installedText.setGravity(Gravity.CENTER);
        installedText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams ibp = new RelativeLayout.LayoutParams(
                AOActivity.dp(80), LayoutParams.WRAP_CONTENT);
        ibp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(installedText, ibp);

        // Holds the action button and the progress pair in one 80 dp slot, so the adapter can swap
        // them by visibility without moving the other children.
        RelativeLayout actionLayout = new RelativeLayout(context);
        actionLayout.setGravity(Gravity.CENTER);
        actionLayout.setId(100);

        // These params are not used for actionLayout itself; they are applied further down to the
        // wrapping LinearLayout, which also gains CENTER_IN_PARENT there.
        RelativeLayout.LayoutParams layoutp = 
            new RelativeLayout.LayoutParams(AOActivity.dp(80), LayoutParams.WRAP_CONTENT
                );
        layoutp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutp.addRule(RelativeLayout.BELOW, installedText.getId());

        // construct actionButton
        actionButton = new NavButton(a, context);
        // A focusable button inside a ListView row would keep the row itself from being selected
        // or clicked.
        actionButton.setFocusable(false); //Set whether this view can receive the focus. 
        actionButton.setText(a.showPoints ? "\u514D\u8D39\u4E0B\u8F7D" : "\u514D\u8D39\u4E0B\u8F7D");
        actionButton.setTextSize(14);
        RelativeLayout.LayoutParams actionButtonp =
            new RelativeLayout.LayoutParams(AOActivity.dp(80), LayoutParams.WRAP_CONTENT
                );
        actionButtonp.addRule(RelativeLayout.BELOW, installedText.getId());
        actionLayout.addView(actionButton, actionButtonp);

        progressIcon = new ImageView(context);
        progressIcon.setId(101);
        progressIcon.setVisibility(View.GONE);
        // A fixed 32 by 32 pixel size, not dp. The adapter's rotation pivots at 16,16, the centre
        // of this box, so the two values must change together.
        RelativeLayout.LayoutParams progressIconp = 
            new RelativeLayout.LayoutParams(32 ,32
                );

        progressText = new TextView(context);
        progressText.setId(102);
        progressText.setTextSize(12);
        progressText.setTextColor(Color.RED);
        progressText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressTextp =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                );

        // The spinner image is looked up by name in the host app's drawables at runtime. When it
        // is absent (id 0), the icon stays empty but the progress text still works.
        int pi = getResources().getIdentifier("android_ad_downloading", "drawable",
                a.getPackageName());
        if (pi == 0) {
            Logger.warn("can not find android_ad_downloading.png");
        } else {
            progressIcon.setImageResource(pi);
        }

        progressIconp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        actionLayout.addView(progressIcon, progressIconp);

        progressTextp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        progressTextp.addRule(RelativeLayout.BELOW, progressIcon.getId());
        actionLayout.addView(progressText, progressTextp);

        // Single line with marquee ellipsizing; setSelected(true) is what lets the marquee scroll
        // without the view holding focus.
        titleText = new TextView(context);
        titleText.setId(2);
        titleText.setTextSize(14);
        titleText.setTextColor(Color.BLACK);
        titleText.setPadding(0, 0, AOActivity.dp(3), 0);
        titleText.setEllipsize(TruncateAt.MARQUEE);
        titleText.setSingleLine();
        titleText.setSelected(true);
        RelativeLayout.LayoutParams titleTextp = 
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT);
        // Spans from the icon to the right column: RIGHT_OF and ALIGN_TOP anchor to the icon, and
        // LEFT_OF anchors to id 100.
        titleTextp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        titleTextp.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        titleTextp.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        addView(titleText, titleTextp);

        pointsText = new TextView(context);
        pointsText.setVisibility(a.showPoints ? View.VISIBLE : View.GONE);
        pointsText.setId(200);
        pointsText.setTextSize(14);
        pointsText.setTextColor(Color.RED);
        pointsText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams pointsTextp = 
            new RelativeLayout.LayoutParams(AOActivity.dp(80), LayoutParams.WRAP_CONTENT);
        pointsTextp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pointsTextp.addRule(RelativeLayout.BELOW, actionLayout.getId());

        // Stacks actionLayout above pointsText in an 80 dp column, so the points line sits under
        // the button or the progress indicator.
        LinearLayout ll = new LinearLayout(context);
        ll.setId(actionLayout.getId()); // the row's own child that title, summary and hint stay left of
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(actionLayout, new LinearLayout.LayoutParams(AOActivity.dp(80),
                LayoutParams.WRAP_CONTENT));
        ll.addView(pointsText, new LinearLayout.LayoutParams(AOActivity.dp(80),
                LayoutParams.WRAP_CONTENT));

        layoutp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ll, layoutp);

        // Second text line, 12 sp gray, placed under the title and kept left of the right column
        // like the title.
        summaryText = new TextView(context);
        summaryText.setId(3);
        summaryText.setTextSize(12);
        summaryText.setTextColor(Color.rgb(0x59, 0x59, 0x59));
            summaryText.setPadding(0, AOActivity.dp(3), AOActivity.dp(3), 0);
        summaryText.setEllipsize(TruncateAt.MARQUEE);
        summaryText.setSingleLine();
        summaryText.setSelected(true);
        RelativeLayout.LayoutParams summaryTextp = 
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT
                );
        summaryTextp.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
        summaryTextp.addRule(RelativeLayout.BELOW, titleText.getId());
        summaryTextp.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        addView(summaryText, summaryTextp);

        // Third line, hidden when showPoints is off; the adapter rewrites its text on every bind
        // according to the install and reward state.
        hintText = new TextView(context);
        hintText.setVisibility(a.showPoints ? View.VISIBLE : View.GONE);
        hintText.setId(333);
        hintText.setTextSize(12);
        hintText.setTextColor(Color.RED);
        hintText.setPadding(0, AOActivity.dp(3), AOActivity
                .dp(3), 0);
        RelativeLayout.LayoutParams hintTextp = 
            new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT
                );
        hintTextp.addRule(RelativeLayout.ALIGN_LEFT, summaryText.getId());
        hintTextp.addRule(RelativeLayout.BELOW, summaryText.getId());
        hintTextp.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        addView(hintText, hintTextp);
  
    }

}
