/*
 * Feedback form. onCreate looks up every view by resource name, tags three radio buttons with
 * reasons 0 to 2, and gives each a two-line label. Submit reads the checked button's tag, builds a
 * JSON string of app and device details plus the typed message, starts ReportTask with both, and
 * finishes without waiting for the result. Cancel just finishes.
 */
package android.ad.appoffer;

import android.ad.AdUtils;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportActivity
  extends Activity
  implements View.OnClickListener
{
  /**
   * Filled from the checked radio button's tag on submit.
   */
  int selectedReason = 0;
  EditText messageInput;
  RadioGroup reasonGroup;
  Button submitButton;
  Button cancelButton;
  
  /**
   * Puts the title on the first line and the content on the second; both spans cover only the
   * content, e.g. a 4-character title makes them start at index 5, after the newline.
   */
  private SpannableStringBuilder buildReasonText(String title,String content) {
    SpannableStringBuilder sb = new SpannableStringBuilder(title);
    sb.append("\n");
    int start = sb.length();
    sb.append(content);
    int end = sb.length();
    sb.setSpan(new ScaleXSpan(0.8F) {
          @Override
          public void updateDrawState(TextPaint paramAnonymousTextPaint) {
            // Text size is recomputed as 14sp from the current display metrics on every draw and
            // measure.
            paramAnonymousTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, getResources().getDisplayMetrics()));
          }
          
          @Override
          public void updateMeasureState(TextPaint paramAnonymousTextPaint)
          {
            paramAnonymousTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, getResources().getDisplayMetrics()));
          }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Gray colour applied to the same content range.
    sb.setSpan(new ForegroundColorSpan(Color.rgb(89, 89, 89)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sb;
  }
  
  /**
   * Returns the empty string if the package lookup fails.
   */
  private String getAppVersion() {
    String appVersion = "";
    try {
      PackageInfo localPackageInfo = getPackageManager().getPackageInfo(
          getPackageName(), 0);
      appVersion = localPackageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return appVersion;
  }
  
  private String buildReportJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("appVersion", getAppVersion());
      // Build.VERSION.SDK is the string form of the API level.
      json.put("sdk", Build.VERSION.SDK);
      json.put("os", Build.VERSION.RELEASE);
      // Model and device name are joined with no separator.
      json.put("device", new StringBuilder(String.valueOf(Build.MODEL))
          .append(Build.DEVICE).toString());
      json.put("SDKVer", "2.2_R");
      json.put("appId", AdUtils.getAppId(this));
      json.put("adsId", AdUtils.getAdsId(this));
      json.put("wifi", AdUtils.isWifi(this));
      // Needs the phone-state permission; "00000" stands in when the subscriber id is null.
      String subscriberId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
      json.put("imsi", subscriberId == null ? "00000" : subscriberId);
      json.put("message", this.messageInput.getText());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == this.submitButton.getId())
    {
      // The reason is the Integer tag set in onCreate, 0 to 2.
      this.selectedReason = ((Integer)findViewById(this.reasonGroup.getCheckedRadioButtonId()).getTag()).intValue();
      // The report runs asynchronously and the activity finishes at once, without waiting for it.
      new ReportTask(this, this.selectedReason, buildReportJson()).execute(new Void[0]);
      finish();
    }
    else{
      if (paramView.getId() == this.cancelButton.getId())
      finish();
    }
  }
  
  @Override
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Resources are looked up by name at runtime so the layout and ids can come from the host
    // app's package.
    setContentView(getResources().getIdentifier("android_ad_report_layout", "layout", getPackageName()));
    this.submitButton = ((Button)findViewById(getResources().getIdentifier("submit", "id", getPackageName())));
    this.submitButton.setOnClickListener(this);
    this.cancelButton = ((Button)findViewById(getResources().getIdentifier("cancel", "id", getPackageName())));
    this.cancelButton.setOnClickListener(this);
    this.messageInput = ((EditText)findViewById(getResources().getIdentifier("msg", "id", getPackageName())));
    this.reasonGroup = ((RadioGroup)findViewById(getResources().getIdentifier("reason", "id", getPackageName())));
    RadioButton localRadioButton = (RadioButton)findViewById(getResources().getIdentifier("radio0", "id", getPackageName()));
    localRadioButton.setTag(Integer.valueOf(0));
    localRadioButton.setText(buildReasonText("安装后无积分", "遇到软件下载安装后无积分的错误"));
    localRadioButton = (RadioButton)findViewById(getResources().getIdentifier("radio1", "id", getPackageName()));
    localRadioButton.setTag(Integer.valueOf(1));
    localRadioButton.setText(buildReasonText("无法下载", "遇到软件无法完整下载的问题"));
    localRadioButton = (RadioButton)findViewById(getResources().getIdentifier("radio2", "id", getPackageName()));
    localRadioButton.setTag(Integer.valueOf(2));
    localRadioButton.setText(buildReasonText("其他", "遇到软件下载安装后无积分的错误"));
  }
}
