/*
 * Button that loads four named drawables from the host app's resources when it is built and keeps
 * them in public fields for callers to swap in. Only the default one is applied here; a missing
 * resource is logged and leaves its field null.
 */
package android.ad.appoffer;

import android.ad.Logger;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * Button which holds the ad drawables (default background, back, feedback, update)
 */
public final class NavButton extends Button {

    public Drawable background;
    public Drawable backDrawable;
    public Drawable feedbackDrawable;
    public Drawable updateDrawable;

    final AOActivity activity;
    
    public NavButton(AOActivity a, Context context) {
        super(context);

        this.activity = a;

        // 使用getIdentifier()方法得到资源对象
        int resId = getResources().getIdentifier("android_ad_bt", "drawable",
                a.getPackageName());

        // getIdentifier returns 0 when no drawable of that name exists, so each lookup is checked
        // before getDrawable is called.
        if (resId == 0) {
            Logger.warn("can not find android_ad_bt.xml");
        } else {
            background = getResources().getDrawable(resId);
            setBackgroundDrawable(background);
        }

        // The back, feedback and update drawables are only stored here; TitleBar and
        // AppOfferAdapter set them as backgrounds.
        resId = getResources().getIdentifier("android_ad_back", "drawable",
                a.getPackageName());
        if (resId == 0) {
            Logger.warn("can not find android_ad_back.xml");
        } else {
            backDrawable = getResources().getDrawable(resId);
        }

        resId = getResources().getIdentifier("android_ad_feedback",
                "drawable", a.getPackageName());
        if (resId == 0) {
            Logger.warn("can not find android_ad_feedback.xml");
        } else {
            feedbackDrawable = getResources().getDrawable(resId);
        }
        
        resId = getResources().getIdentifier("android_ad_update",
                "drawable", a.getPackageName());
        if (resId == 0) {
            Logger.warn("can not find android_ad_update.xml");
        } else {
            updateDrawable = getResources().getDrawable(resId);
        }

        setTextColor(Color.rgb(0x26, 0x26, 0x26));
    }

}
