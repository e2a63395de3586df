/*
 * Settings screen whose rows all share one click handler: an about dialog, an offer fetch through
 * the ad library, the feedback screen and the offer wall. The ad library decides whether the offer
 * wall row is shown. onResume and onPause report to the stats agent.
 */
package com.selvatro.abuseself;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import android.ad.AdManager;

import com.feedback.UMFeedbackService;
import com.stats.agent.StatsAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;
	LinearLayout layout5;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);
        // contentContainer and titleBar are inherited from BaseActivity, and tapping the title bar
        // goes to FinishClickListener.
        contentContainer.setVisibility(View.INVISIBLE);
		titleBar.setOnClickListener(new FinishClickListener(this));
		
		layout1 = (LinearLayout) findViewById(R.id.set_layout1);
		layout2 = (LinearLayout) findViewById(R.id.set_layout2);
		layout3 = (LinearLayout) findViewById(R.id.set_layout3);
		layout4 = (LinearLayout) findViewById(R.id.set_layout4);
		layout5 = (LinearLayout) findViewById(R.id.set_layout5);
		
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		
		//是否展示广告
		if (AdManager.getInstance(this).isShowAd()) {
			layout5.setVisibility(View.VISIBLE);
			layout4.setVisibility(View.VISIBLE);
		}else{
			layout5.setVisibility(View.GONE);
			layout4.setVisibility(View.GONE);
		}
		// layout4 ends up GONE in every case and overrides the branch above, so only layout5
		// depends on isShowAd.
		layout4.setVisibility(View.GONE);
	}
    
	@Override
	public void onClick(View view) {
		// layout4 has no case, so its clicks fall through to default and do nothing.
		switch (view.getId()) {
		case R.id.set_layout1:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.about);
			builder.setMessage(R.string.about_text);
			// With a null listener, Close only dismisses the dialog.
			builder.setPositiveButton(R.string.close, null);
			builder.create().show();
			
			break;
		case R.id.set_layout2:
			
			// The fetch result goes to SetUpdateCheckListener, which is built with this activity.
			AdManager.getInstance(this).fetchOffers(this,new SetUpdateCheckListener(this));
			break;
		case R.id.set_layout3:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		case R.id.set_layout5:
			AdManager.openOfferWall(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reported after super.onResume and paired with the StatsAgent.onPause call below.
		StatsAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
		
	}
}
