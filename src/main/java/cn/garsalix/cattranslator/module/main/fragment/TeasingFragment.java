/*
 * Builds the cat-teasing screen from two lists. One is a grid of emulated teasing items. The other
 * is a horizontal RecyclerView of every stored emoji package item, with a SeekBar that follows its
 * scroll position and a text counter of stored emojis. Emoji taps follow the same add/replace flow
 * as the emoji page: the mode and target go to PhotoSelectDialog and EmojiPackageItemDbManager,
 * and the dialog callbacks launch the picker or camera. The counter is refreshed in onResume and
 * onDataInvalid, and the shared audio player is stopped in onPause.
 */
package cn.garsalix.cattranslator.module.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.data.enums.EnImgOperate;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.data.profile.EmulateData;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.module.main.adapter.TeasingAdapter;
import cn.garsalix.cattranslator.module.main.dialog.PhotoSelectDialog;
import cn.garsalix.cattranslator.module.test.HGridViewManager;
import cn.garsalix.cattranslator.module.test.adapter.EmojiPackageHAdapter;
import cn.garsalix.view.gv.GridViewImp;
import cn.garsalix.view.gv.OnGvItemClickListener;

public class TeasingFragment extends BaseFragment implements OnGvItemClickListener<EmojiPackageItem>,
        PhotoSelectDialog.PhotoSelectDialogListener {
    /**
     * Instance field returned by getName and used as the log tag in the scroll listener and
     * onResume.
     */
    protected String TAG = "撩喵页面";
    private GridViewImp mGridView;
    private SeekBar mSeekBar;
    private TextView mTvEmojiNum;

    private TeasingAdapter mTeasingDogAdapter;
    private EmojiPackageHAdapter mEmojiPackageAdapter;

    private PhotoSelectDialog mPhotoSelectDialog;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teasing;
    }

    @Override
    protected void initData() {
        //获取数据
        mTeasingDogAdapter = new TeasingAdapter(getActivity(), EmulateData.getTeasingEmulateList());

        mPhotoSelectDialog = new PhotoSelectDialog(getActivity());
        mPhotoSelectDialog.addPhotoSelectDialogListener(this);

        //初始化emoji表情列表
        mEmojiPackageAdapter = new EmojiPackageHAdapter(getActivity(),
                EmojiPackageItemDbManager.getInstance().list());
        mEmojiPackageAdapter.addOnGvItemClickListener(this);
    }

    @Override
    protected void initView() {
        mGridView = mRootView.findViewById(R.id.grid_view);
        mGridView.setAdapter(mTeasingDogAdapter);

        mSeekBar = mRootView.findViewById(R.id.seek_bar);
        mTvEmojiNum = mRootView.findViewById(R.id.tv_emoji_num);

        RecyclerView recycleView = mRootView.findViewById(R.id.recycle_view);
        initRecycleView(recycleView);

    }

    private void initRecycleView(RecyclerView recyclerView) {
        //创建布局管理类
        final HGridViewManager gridLayoutManager =
                new HGridViewManager(getActivity(), 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mEmojiPackageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    // Adding 1 turns the last visible index into a count, so it can be compared
                    // directly with getItemCount.
                    int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition() + 1;

                    // Scroll ratio is the first visible index over the item count minus 6, clamped
                    // to the range 0 to 1. For example, with 16 items and first visible index 5,
                    // this gives 5 / 10 = 0.5.
                    float progress = firstVisibleItemPosition / (float) (mEmojiPackageAdapter.getItemCount() - 6);
                    if (progress <= 0) {
                        progress = 0;
                    } else if (progress > 1) {
                        progress = 1;
                    }

                    // Edge overrides make the bar reach its ends when the ratio does not.
                    // Scrolling right with the last item visible forces 1. Any non-positive dx
                    // with index 0 first visible forces 0.
                    if (dx > 0) {
                        //向右
                        if (mEmojiPackageAdapter.getItemCount() == lastVisibleItemPosition) {
                            progress = 1;
                        }
                    } else {
                        //向左
                        if (firstVisibleItemPosition == 0) {
                            progress = 0;
                        }
                    }


                    // Scaled and truncated, so 0.537 becomes 53.
                    mSeekBar.setProgress((int) (progress * 100));

                } catch (Exception e) {
                    LOG.W(TAG, "getY:" + e);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared asset audio player whenever this page leaves the foreground.
        AssertAudioPlayer.getInstance().onAssertAudioPlayerStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.w(TAG, "onResume ");
        invalidViewPageScroolStatus();
    }

    /**
     * Reloads the full emoji list, not a page, then refreshes the counter. The counter refresh
     * runs even when the adapter is still null, because it has its own null check.
     */
    public void onDataInvalid() {
        if (null != mEmojiPackageAdapter) {
            List<EmojiPackageItem> list = EmojiPackageItemDbManager.getInstance().list();
            mEmojiPackageAdapter.update(list);
        }
        invalidViewPageScroolStatus();
    }

    @Override
    public void onGvItemClick(View view, int position, EmojiPackageItem item) {
        // Same add/replace rule as the emoji page grid: non-add items, or any tap once the count
        // is at least 12, give REPLACE keyed by id; otherwise ADD keyed by position.
        if (!item.isAddId() || EmojiPackageItemDbManager.getInstance().getCount() >= 12) {
            mPhotoSelectDialog.setImgOperate(EnImgOperate.REPLACE);
            EmojiPackageItemDbManager.getInstance().setPosition(item.getId());
        } else {
            mPhotoSelectDialog.setImgOperate(EnImgOperate.ADD);
            EmojiPackageItemDbManager.getInstance().setPosition(position);
        }
        mPhotoSelectDialog.show();
    }

    /**
     * Does nothing until initView has found the counter view. The manager count is shown out of
     * 12, minus one when the first list entry has an empty emoji URL. For example, a count of 5
     * with an empty URL in the first entry shows 4/12.
     */
    private void invalidViewPageScroolStatus() {
        if (null != mTvEmojiNum) {
            int count = (int) EmojiPackageItemDbManager.getInstance().getCount();
            EmojiPackageItem emojiPackageItem = EmojiPackageItemDbManager.getInstance().list().get(0);
            if (TextUtils.isEmpty(emojiPackageItem.getEmojiUrl())) {
                count = count - 1;
            }
            mTvEmojiNum.setText(count + "/12");
        }
    }


    @Override
    public void onSelectImage() {
        // Uses the same request codes for ADD and REPLACE as the emoji page.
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
}
