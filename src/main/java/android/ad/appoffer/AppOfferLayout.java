/*
 * Builds the offer screen's root view in code. The title bar is pinned to the top and the offer
 * list sits below it. Two hidden views are toggled by other code: a retry button in the list's
 * place and a centered loading spinner. The public fields are how other classes reach these views,
 * such as the load task hiding loadingBar.
 */
package android.ad.appoffer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The layout containing all views
 *
 */
public final class AppOfferLayout extends RelativeLayout {

    final AOActivity activity;
    
    public TitleBar titleBar;
    public ListView listView;
    public Button retryButton;
    public ProgressBar loadingBar;

		
    public AppOfferLayout(AOActivity a, Context context) {
        super(context);

        this.activity = a;

        titleBar = new TitleBar(a, context);
        titleBar.setId(1); // the id used below
        RelativeLayout.LayoutParams titleBarParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, // width
                RelativeLayout.LayoutParams.WRAP_CONTENT);// height
        titleBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);// align_parent_top
        addView(titleBar, titleBarParam);

        // the list view
        listView = new ListView(context);
        // A transparent cache color hint stops the list from painting a solid color behind its
        // rows while it scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);

        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(Color.rgb(0xbf, 0xbf, 0xbf)));
        RelativeLayout.LayoutParams listViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, // width
                RelativeLayout.LayoutParams.WRAP_CONTENT); // height
        listViewParam.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(listView, listViewParam);

        // Hidden until a load fails with nothing cached; it takes the same spot under the title
        // bar as the list, 40 dp high.
        retryButton = new Button(context);
        retryButton.setVisibility(View.GONE);
        retryButton.setText("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u70B9\u51FB\u91CD\u8BD5");
        RelativeLayout.LayoutParams emptyViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 
                AOActivity.dp(40));
        emptyViewParam.addRule(RelativeLayout.BELOW,
                titleBar.getId());
        addView(retryButton, emptyViewParam);

        // Centered over everything and hidden at first; the load task hides it again when fetching
        // ends.
        loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressBarParam = // LayoutParam
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT); // width & height
        progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingBar, progressBarParam);
    }

}
