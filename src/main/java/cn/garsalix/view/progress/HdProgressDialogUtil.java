/*
 * Shows and hides one reusable progress dialog and tracks whether a request is running.
 */
package cn.garsalix.view.progress;

import android.content.Context;

public class HdProgressDialogUtil {

    private String TAG = "HdProgressDialogUtil";

    protected Context mContext;
    protected HdProgressDialog mProgressDialog = null;
    private boolean mShowProgressDialog = true;
    public boolean isRequesting = false;

    public HdProgressDialogUtil(Context context){
        mContext = context;
    }

    public HdProgressDialogUtil(Context context, boolean show){
        mContext = context;
        mShowProgressDialog = show;
    }

    public void showProgressDialog(String title){
        // Set even when showing is turned off or the context was released, so the flag tracks the
        // request, not the dialog.
        isRequesting = true;
        if (mShowProgressDialog && mContext != null) {
            // The dialog is built only once, so only the first title is used and later titles are
            // ignored.
            if (mProgressDialog == null) {
                mProgressDialog = new HdProgressDialog(mContext, title);
            }
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(){
        showProgressDialog("请求中...");
    }

    public void hideProgressDialog(){
        isRequesting = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * After this, show calls only set the flag, because the context is null.
     */
    public void onRelease(){
        hideProgressDialog();
        mProgressDialog = null;
        mContext = null;
    }
}
