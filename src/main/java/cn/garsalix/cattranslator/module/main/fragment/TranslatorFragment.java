/*
 * Drives the translator screen. It shows the currently selected cat item's icon and name from
 * ProfileApp, and opens dialogs for choosing a type, browsing recorded history and picking a head
 * image. A TranslatorPresenter is created in initData, bound to the root view's bar chart in
 * initView and released in onDestroy. The language SwitchView saves "zh" or "en" through
 * V4PublicBeanManager, logs a statistics event and shows a message dialog whose callback finishes
 * the activity. Choosing a head image in ChooseTypeDialog opens PhotoSelectDialog, which launches
 * the picker or camera with fixed request codes.
 */
package cn.garsalix.cattranslator.module.main.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.data.items.CatItem;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.function.app.ActivityUtil;
import cn.garsalix.cattranslator.function.img.IdDisplayUtil;
import cn.garsalix.cattranslator.function.img.glide.GlideUtil;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.cattranslator.module.main.dialog.ChooseTypeDialog;
import cn.garsalix.cattranslator.module.main.dialog.HistoryVoiceDialog;
import cn.garsalix.cattranslator.module.main.dialog.MsgDialog;
import cn.garsalix.cattranslator.module.main.dialog.PhotoSelectDialog;
import cn.garsalix.cattranslator.module.main.view.SwitchView;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

public class TranslatorFragment extends BaseFragment
        implements View.OnClickListener, ChooseTypeDialog.ChooseDialogTypeCallback,
        PhotoSelectDialog.PhotoSelectDialogListener {
    private static final String TAG = "人喵翻译页面";
    private ImageView mIvTypeHead;
    private TextView mTvTypeName;
    private ChooseTypeDialog mChooseTypeDialog;
    private TranslatorPresenter mTranslatorPresenter;
    private PhotoSelectDialog mPhotoSelectDialog;
    private SwitchView mSvLanguage;

    private HistoryVoiceDialog mHistoryVoiceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translator;
    }

    @Override
    protected void initData() {
        mTranslatorPresenter = new TranslatorPresenter(getActivity());
        mChooseTypeDialog = new ChooseTypeDialog(getActivity(), this);

        mPhotoSelectDialog = new PhotoSelectDialog(getActivity());
        mPhotoSelectDialog.addPhotoSelectDialogListener(this);

        mHistoryVoiceDialog = new HistoryVoiceDialog(getActivity());
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.layout_type_info).setOnClickListener(this);
        mIvTypeHead = mRootView.findViewById(R.id.iv_type_head);
        mTvTypeName = mRootView.findViewById(R.id.tv_type_name);

        mRootView.findViewById(R.id.btn_history_voice).setOnClickListener(this);
        mTranslatorPresenter.bindBarChartView(mRootView);

        initLanguage();
        // Shows the profile's current item at start; the @NonNull parameter means ProfileApp must
        // already hold one.
        invalidDogInfoView(ProfileApp.getInstance().getDogItem());
    }

    private void initLanguage() {
        mSvLanguage = mRootView.findViewById(R.id.sv_language);
        // Any stored language string containing "zh" selects the left side; anything else selects
        // the right.
        if (V4PublicBeanManager.getInstance().getUserLanguage().contains("zh")) {
            mSvLanguage.setLeftChecked();
        } else {
            mSvLanguage.setRightChecked();
        }

        mSvLanguage.addSwitchViewClickListerner(new SwitchView.SwitchViewClickListerner() {
            @Override
            public void onSwitchViewClick(boolean leftChecked) {
                // The dialog is shown first, but the new language is saved right away, whatever
                // the user then does in the dialog; the dialog callback only finishes the
                // activity.
                showExitDialog();
                if (leftChecked) {
                    StatisticsUtil.onEvent(getContext(),"中英文切换","zh");
                    V4PublicBeanManager.getInstance().setUserLanguage("zh");
                } else {
                    StatisticsUtil.onEvent(getContext(),"中英文切换","en");
                    V4PublicBeanManager.getInstance().setUserLanguage("en");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_type_info:
                // Dialogs open only while the activity passes isActivityRunning, and the isShowing
                // check stops a second show. The statistics event is logged even when the dialog
                // is not opened.
                if (ActivityUtil.isActivityRunning(getActivity())) {
                    if (!mChooseTypeDialog.isShowing()) {
                        mChooseTypeDialog.show();
                    }
                }
                StatisticsUtil.onEvent(getContext(),"选择猫类型");
                break;
            case R.id.btn_history_voice:
                StatisticsUtil.onEvent(mContext,"历史录音");
                if (ActivityUtil.isActivityRunning(getActivity())) {
                    if (!mHistoryVoiceDialog.isShowing()) {
                        mHistoryVoiceDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the history dialog closes on pause; the type and photo dialogs are closed through
        // dismissDialogs instead.
        if (null != mHistoryVoiceDialog && mHistoryVoiceDialog.isShowing()) {
            mHistoryVoiceDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTranslatorPresenter.onDestroy();
    }


    @Override
    public void onChooseDog(CatItem item) {
        // The choice is saved to the profile before the header is redrawn, so both stay in step.
        ProfileApp.getInstance().setDogItem(item);
        invalidDogInfoView(item);
    }

    @Override
    public void onChooseHeadImg() {
        if (ActivityUtil.isActivityRunning(getActivity()) && null != mPhotoSelectDialog) {
            if (!mPhotoSelectDialog.isShowing()) {
                mPhotoSelectDialog.show();
            }
        }
    }

    private void invalidDogInfoView(@NonNull CatItem item) {
        // A URI icon takes priority over the resource id. For the name, it is the other way round:
        // non-empty text is used and the resource id is the fallback.
        if (!TextUtils.isEmpty(item.getIconUri())) {
            GlideUtil.displayRoundImageWithBorder(getActivity(), item.getIconUri(), mIvTypeHead);
        } else {
            IdDisplayUtil.displayRoundImageWithBorder(mIvTypeHead, item.getIconId());
        }
        if (TextUtils.isEmpty(item.getName())) {
            IdDisplayUtil.displayTextView(mTvTypeName, item.getNameId());
        } else {
            mTvTypeName.setText(item.getName());
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Null checks allow this to be called before initData. The history dialog is not handled here.
     */
    public void dismissDialogs() {
        if (null != mChooseTypeDialog && mChooseTypeDialog.isShowing()) {
            mChooseTypeDialog.dismiss();
        }
        if (null != mPhotoSelectDialog && mPhotoSelectDialog.isShowing()) {
            mPhotoSelectDialog.dismiss();
        }
    }

    private void showExitDialog() {
        Activity activity = getActivity();
        if (ActivityUtil.isActivityRunning(activity)) {
            new MsgDialog(activity)
                    .setContentRes(R.string.tips_switch_language_content)
                    .addMsgDialogCallback(new MsgDialog.MsgDialogCallback() {
                        @Override
                        public void onClickView(View v) {
                            try {
                                // The activity captured when the dialog was built is finished; any
                                // exception is only logged.
                                activity.finish();
                            } catch (Exception e) {
                                Log.w("hd/TranslatorFragment", e);
                            }
                        }
                    }).show();
        }

    }

    @Override
    public void onSelectImage() {
        // These request codes differ from the add/replace codes the emoji pages use.
        ImageSelectUtil.selectImage(getActivity(), 10087);
    }

    @Override
    public void onTakePhoto() {
        ImageSelectUtil.takePhoto(getActivity(), 10086);
    }
}
