package android.ad.appoffer;

import android.ad.AdUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

/**
 * Sends an error report in the background and shows the outcome as a toast on the UI thread.
 */
final class ReportTask extends AsyncTask {

    int type;
    String message;
    final ReportActivity activity;

    public ReportTask(ReportActivity activity,int type, String message) {
    	this.activity = activity;
        this.type = type;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Any non-null fetch result counts as success. The one-argument encode uses the platform
        // default charset.
        return AdUtils.fetchEntity(activity.getApplicationContext(), "http://client.appoffer.example/json/push_report_error.jsp?type=" + type + "&message=" + URLEncoder.encode(message)) != null ;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean ret = (Boolean) result;
        super.onPostExecute(ret);
        // Always a Boolean from doInBackground, never null.
        if (ret) {
            Toast.makeText(activity, "感谢您的反馈,我们会尽快处理.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "提交反馈失败，请稍后重试。", Toast.LENGTH_SHORT).show();
        }
    }
}
