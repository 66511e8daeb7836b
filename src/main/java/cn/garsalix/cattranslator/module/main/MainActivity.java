/*
 * After the name dialog answers, the cat flow sets a custom cat on the translator page and uploads
 * the avatar. The emoji flows add or replace a row in the emoji package database, refresh the
 * teasing page and upload the image. Upload errors and refused answers become toasts. Permission
 * results are passed on to PermissionOperateManager.
 */
package cn.garsalix.cattranslator.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.garsalix.base.function.permission.PermissionOperateManager;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.base.fragment.BaseFragmentAdapter;
import cn.garsalix.cattranslator.data.items.CatItem;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageFileManager;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.module.main.dialog.NameEditDialog;
import cn.garsalix.cattranslator.module.main.fragment.TeasingFragment;
import cn.garsalix.cattranslator.module.main.fragment.TranslatorFragment;
import cn.garsalix.cattranslator.network.v1.beans.DefaultResultBean;
import cn.garsalix.cattranslator.network.v1.head.ReqResultCode;
import cn.garsalix.cattranslator.network.v1.request.ok3req.EmojiImgUploadRequestOkio;
import cn.garsalix.cattranslator.network.v1.request.ok3req.PetAvatarUploadRequestOkio;
import cn.garsalix.view.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Main screen: a pager of the translator and teasing pages with a tab for each. It takes the
 * camera, gallery and crop answers of both pages and ends their picture flows in NameEditDialog.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        NameEditDialog.NameEditDialogCallback,
        PetAvatarUploadRequestOkio.PetAvatarUploadReqCallback,
        EmojiImgUploadRequestOkio.EmojiImgUploadReqCallback {
    /**
     * Returned by getName as this screen's name.
     */
    private static final String TAG = "主页面";

    /**
     * The insertion order fixes the pages: translator at 0 and teasing at 1. selectTab, onClick
     * and onPageSelected all rely on these positions.
     */
    private final ArrayList<BaseFragment> mFragmentList = new ArrayList<>(2);
    private TranslatorFragment mTranslatorFragment;
    private TeasingFragment mTeasingFragment;
    private ViewPager mViewPager;
    private View mTabTranslator;
    private View mTabTeasing;
    private NameEditDialog mNameEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initData must come before initView, because the pager's adapter is built from
        // mFragmentList.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        mTranslatorFragment = new TranslatorFragment();
        mTeasingFragment = new TeasingFragment();
        mFragmentList.add(mTranslatorFragment);
        mFragmentList.add(mTeasingFragment);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new BaseFragmentAdapter<>(getSupportFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the translator page closes its dialogs, so they do not stay up over the
                // teasing page.
                if (position != 0) {
                    mTranslatorFragment.dismissDialogs();
                }
                selectTab(position);
            }
        });
        mTabTranslator = findViewById(R.id.tab_translator);
        mTabTeasing = findViewById(R.id.tab_teasing);
        mTabTranslator.setOnClickListener(this);
        mTabTeasing.setOnClickListener(this);
        // The pager starts on page 0 without calling onPageSelected, so the tab alphas are set
        // here by hand.
        selectTab(0);

        // One dialog serves all three flows. Its type is set again before each show.
        mNameEditDialog = new NameEditDialog(this);
        mNameEditDialog.addNameEditDialogCallback(this);
    }

    private void selectTab(int position) {
        mTabTranslator.setAlpha(position == 0 ? 1f : 0.6f);
        mTabTeasing.setAlpha(position == 1 ? 1f : 0.6f);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the teasing tab selects page 0. setCurrentItem then fires
        // onPageSelected, which updates the tab alphas.
        mViewPager.setCurrentItem(v.getId() == R.id.tab_teasing ? 1 : 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionOperateManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera (10086, 10090, 10093) and gallery (10087, 10091, 10094) answers go to the crop, whose
     * answer opens the name dialog: 10088 for the cat, 10092 to replace an emoji, 10095 to add one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or crop ends the flow here, so no crop is started and no
        // dialog is shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10086:
            case 10090:
            case 10093:
                // The camera wrote its photo to ImageFileManager's current image, so that file is
                // the crop source and data is not read.
                ImageSelectUtil.startPhoneCrop(this, ImageFileManager.getInstance().getCurrentImageFile(),
                        cropRequestCode(requestCode));
                break;
            case 10087:
            case 10091:
            case 10094:
                // A gallery pick hands its Uri back in data. Without data nothing is cropped.
                if (data != null) {
                    ImageSelectUtil.startPhoneCrop(this, data.getData(), cropRequestCode(requestCode));
                }
                break;
            case 10088:
                showNameEditDialog(NameEditDialog.EnNameEditDialogType.DOG_TYPE);
                break;
            case 10092:
                showNameEditDialog(NameEditDialog.EnNameEditDialogType.EMOJI_PACKAGE_REPLACE);
                break;
            case 10095:
                showNameEditDialog(NameEditDialog.EnNameEditDialogType.EMOJI_PACKAGE_ADD);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a camera or gallery code to its crop code. For example, 10087 gives 10088, 10094 gives
     * 10095, and 10090 fails both tests and gives 10092.
     */
    private static int cropRequestCode(int requestCode) {
        if (requestCode == 10086 || requestCode == 10087) {
            return 10088;
        }
        return requestCode == 10093 || requestCode == 10094 ? 10095 : 10092;
    }

    private void showNameEditDialog(@NameEditDialog.EnNameEditDialogType int type) {
        mNameEditDialog.setEnNameEditDialogType(type);
        // The type is set before the check, so a second crop answer retargets a dialog that is
        // already showing. Only a new show loads the crop file as its picture.
        if (!mNameEditDialog.isShowing()) {
            mNameEditDialog.setHeadUrl(ImageFileManager.getInstance().getCropImageFile());
            mNameEditDialog.show();
        }
    }

    @Override
    public void onNameEdit(int type, String newName, String headUrl) {
        // DOG_TYPE is the type shown after crop code 10088, the cat flow.
        if (type == NameEditDialog.EnNameEditDialogType.DOG_TYPE) {
            CatItem catItem = new CatItem("ed_other", "ic_dog_other", true);
            catItem.setName(newName);
            catItem.setIconUri(headUrl);
            mTranslatorFragment.onChooseDog(catItem);
            new PetAvatarUploadRequestOkio(this).setArgument(headUrl, newName).request();
            return;
        }
        EmojiPackageItemDbManager manager = EmojiPackageItemDbManager.getInstance();
        // Adding takes a fresh id. Replacing uses the id from the manager's getPosition, so
        // insertOrReplace overwrites the row with that key.
        long id = type == NameEditDialog.EnNameEditDialogType.EMOJI_PACKAGE_ADD
                ? nextEmojiId() : manager.getPosition();
        manager.insertOrReplace(new EmojiPackageItem(id, headUrl, newName));
        // The refresh comes after the database write, so the teasing page reloads with the new
        // row.
        mTeasingFragment.onDataInvalid();
        new EmojiImgUploadRequestOkio(this).setArgument(headUrl, newName).request();
    }

    /**
     * One above every stored id, the add cell's left aside.
     */
    private long nextEmojiId() {
        // Starting at -1 makes an empty list, or one holding only the add cell, give id 0. Stored
        // ids 0, 1 and 4 give 5, and gaps are not reused.
        long max = -1;
        for (EmojiPackageItem item : EmojiPackageItemDbManager.getInstance().list()) {
            if (!item.isAddId()) {
                max = Math.max(max, item.getId());
            }
        }
        return max + 1;
    }

    @Override
    public void onPetAvatarUploadReqError(String msg) {
        // ToastUtils skips empty messages and can be called from any thread.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onPetAvatarUploadReqSuccess(DefaultResultBean bean) {
        onUploadAnswer(bean);
    }

    @Override
    public void onEmojiImgUploadReqError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onEmojiImgUploadReqSuccess(DefaultResultBean bean) {
        onUploadAnswer(bean);
    }

    /**
     * A refused upload (code other than 0) shows the server's message.
     */
    private void onUploadAnswer(DefaultResultBean bean) {
        if (bean.getCode() != ReqResultCode.RESULT_SUCCESS) {
            ToastUtils.showToast(this, bean.getMsg());
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
