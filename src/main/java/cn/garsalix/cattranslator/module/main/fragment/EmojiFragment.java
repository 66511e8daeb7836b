/*
 * Shows one page of emoji package items in a grid, with the page index read from the fragment
 * arguments under KEY_ARG. initData builds the adapter from EmojiPackageItemDbManager, and
 * initView attaches it, so initData has to run first. Tapping a cell puts the shared
 * PhotoSelectDialog into ADD or REPLACE mode, stores a target on the database manager singleton
 * and opens the dialog. The dialog then calls back into onSelectImage or onTakePhoto, which launch
 * the picker or the camera with a request code chosen by that mode. onDataInvalid reloads the same
 * page from the manager.
 */
package cn.garsalix.cattranslator.module.main.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.data.enums.EnImgOperate;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.module.main.adapter.EmojiPackageAdapter;
import cn.garsalix.cattranslator.module.main.dialog.PhotoSelectDialog;
import cn.garsalix.view.gv.GridViewImp;
import cn.garsalix.view.gv.OnGvItemClickListener;

public class EmojiFragment extends BaseFragment implements OnGvItemClickListener<EmojiPackageItem>,
        PhotoSelectDialog.PhotoSelectDialogListener {
    public static final String KEY_ARG = "arg";
    /**
     * Page index shown by this fragment; set in initData and reused by onDataInvalid to reload the
     * same page.
     */
    public int mPageNum = 0;
    private static final String TAG = "EmojiFragment";
    private GridViewImp mGvEmojiPackage;
    private EmojiPackageAdapter mEmojiPackageAdapter;
    private PhotoSelectDialog mPhotoSelectDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // The value is cast to Integer and unboxed, so the arguments must hold an Integer under
        // KEY_ARG.
        mPageNum = (Integer) arguments.get(KEY_ARG);

        mEmojiPackageAdapter = new EmojiPackageAdapter(getActivity(), EmojiPackageItemDbManager.getInstance().getPageList(mPageNum));
        mEmojiPackageAdapter.addOnGvItemClickListener(this);
    }

    @Override
    protected void initView() {
        mGvEmojiPackage = mRootView.findViewById(R.id.gv_emoji_package);
        mGvEmojiPackage.setAdapter(mEmojiPackageAdapter);
        mPhotoSelectDialog = new PhotoSelectDialog(getActivity());
        mPhotoSelectDialog.addPhotoSelectDialogListener(this);
    }

    @Override
    public void onGvItemClick(View view, int position, EmojiPackageItem item) {
        // A normal item always means REPLACE, keyed by its id. Once the stored count is 12 or
        // more, every tap means REPLACE, even on the add cell. Only the add cell below that count
        // means ADD, keyed by its adapter position. For example, with a count of 12, tapping the
        // add cell still gives REPLACE with that cell's id.
        if (!item.isAddId() || EmojiPackageItemDbManager.getInstance().getCount() >= 12) {
            mPhotoSelectDialog.setImgOperate(EnImgOperate.REPLACE);
            // The target goes on the shared manager; the dialog itself carries only the mode.
            EmojiPackageItemDbManager.getInstance().setPosition(item.getId());
        } else {
            mPhotoSelectDialog.setImgOperate(EnImgOperate.ADD);
            EmojiPackageItemDbManager.getInstance().setPosition(position);
        }
        mPhotoSelectDialog.show();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onSelectImage() {
        // ADD uses 10094 and REPLACE uses 10091. The same split applies to 10093 and 10090 in
        // onTakePhoto.
        if (mPhotoSelectDialog.getEnImgOperate() == EnImgOperate.ADD) {
            ImageSelectUtil.selectImage(getActivity(), 10094);
        } else {
            ImageSelectUtil.selectImage(getActivity(), 10091);
        }
    }

    @Override
    public void onTakePhoto() {
        if (mPhotoSelectDialog.getEnImgOperate() == EnImgOperate.ADD) {
            ImageSelectUtil.takePhoto(getActivity(), 10093);
        } else {
            ImageSelectUtil.takePhoto(getActivity(), 10090);
        }
    }

    /**
     * The null check lets this be called before initData has built the adapter; in that case
     * nothing happens.
     */
    public void onDataInvalid() {
        if (null != mEmojiPackageAdapter) {
            List<EmojiPackageItem> emojiPackageItems = EmojiPackageItemDbManager.getInstance().getPageList(mPageNum);
            mEmojiPackageAdapter.update(emojiPackageItems);
        }
    }
}
