/*
 * A test screen that shows saved emoji packages in a two-row horizontal grid, mirrors the scroll
 * position on a SeekBar and fetches a unique id when its button is tapped. It also routes camera,
 * gallery and crop results into a name dialog. The adapter is built in initData from
 * EmojiPackageItemDbManager and must exist before initView attaches it to the RecyclerView. Each
 * picked image goes to a crop request whose code selects the dialog type. When the dialog reports
 * an edit, the returned file is decoded through getBitmap and shown in the image view.
 */
package cn.garsalix.cattranslator.module.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.base.function.permission.PermissionOperateCallback;
import cn.garsalix.base.function.permission.PermissionOperateManager;
import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageFileManager;
import cn.garsalix.cattranslator.function.img.select.ImageFileUtil;
import cn.garsalix.cattranslator.function.img.select.ImageSelectUtil;
import cn.garsalix.cattranslator.module.main.dialog.NameEditDialog;
import cn.garsalix.cattranslator.module.test.adapter.EmojiPackageHAdapter;
import cn.garsalix.view.gv.OnGvItemClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends BaseActivity implements OnGvItemClickListener<EmojiPackageItem>, View.OnClickListener, NameEditDialog.NameEditDialogCallback {
    private static final String TAG = "TestActivity";
    // views
    private RecyclerView mRecyclerView;
    private SeekBar mSeekBar;
    // data
    private EmojiPackageHAdapter mEmojiPackageAdapter;
    // image
    private ImageView mImageView;
    /**
     * Created once in initView and reused for every crop result; only its type and image change
     * per result.
     */
    private NameEditDialog mNameEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // Runs before initView because initRecycleView hands this adapter to the RecyclerView.
        mEmojiPackageAdapter = new EmojiPackageHAdapter(this, EmojiPackageItemDbManager.getInstance().list());
        mEmojiPackageAdapter.addOnGvItemClickListener(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mSeekBar = findViewById(R.id.seek_bar);
        initRecycleView(mRecyclerView);

        findViewById(R.id.button).setOnClickListener(this);

        mImageView = findViewById(R.id.image_view);
        mNameEditDialog = new NameEditDialog(this);
        mNameEditDialog.addNameEditDialogCallback(this);

    }

    /**
     * Sets the SeekBar from the first visible position and returns a scroll offset estimated from
     * it, assuming every item is as tall as the first visible one. With 26 items and item 10
     * visible first, the ratio is 10 / (26 - 6) = 0.5, so progress is 50. With items 80 px tall
     * and the first visible top at -30, the offset is 10 * 80 + 30 = 830. It declares Exception,
     * so the cast, the view lookup and the height read can fail through to the caller.
     */
    public float getY() throws Exception {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        float fPercent = (firstPosition) / (float) (mEmojiPackageAdapter.getItemCount() - 6);
        LOG.w(TAG, "firstPosition:" + firstPosition + " endPosition:" + endPosition + " fPercent:" + fPercent);

        // Clamps the ratio into 0..1 so progress stays within 0..100, and a position at or past
        // count - 6 gives 100. With fewer than six items the divisor is negative, so any positive
        // position clamps to 0.
        if (fPercent <= 0) {
            fPercent = 0;
        } else if (fPercent > 1) {
            fPercent = 1;
        }
        mSeekBar.setProgress((int) (100 * fPercent));
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(firstPosition);
        int itemHeight = firstVisibleChildView.getHeight();
        return (firstPosition) * itemHeight - firstVisibleChildView.getTop();
    }

    /**
     * Scroll range minus visible extent, which is the largest vertical scroll offset the list can
     * reach.
     */
    public float getH() throws Exception {
        return (mRecyclerView.computeVerticalScrollRange() - mRecyclerView
                .computeVerticalScrollExtent());
    }


    private void initRecycleView(final RecyclerView recyclerView) {
        // Two spans laid out horizontally give two rows that scroll sideways, and HGridViewManager
        // measures the height as the span count times the height of item 0.
        final HGridViewManager gridLayoutManager = new HGridViewManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mEmojiPackageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    // Same ratio as getY, but from the first visible position only. With 26 items
                    // and item 5 visible first, the ratio is 5 / 20 = 0.25, so progress is 25.
                    float fPercent = (firstPosition) / (float) (mEmojiPackageAdapter.getItemCount() - 6);
                    LOG.w(TAG, "firstPosition:" + firstPosition + " fPercent:" + fPercent);

                    if (fPercent <= 0) {
                        fPercent = 0;
                    } else if (fPercent > 1) {
                        fPercent = 1;
                    }
                    mSeekBar.setProgress((int) (100 * fPercent));
                } catch (Exception ex) {
                    // Any failure during the update is only logged, so scrolling continues with
                    // the SeekBar unchanged.
                    LOG.w(TAG, "getY:" + ex);
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }


    @Override
    public void onGvItemClick(View itemView, int position, EmojiPackageItem emojiPackageItem) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button) {
            // The unique id comes back through the callback and is shown in a toast; an error
            // reason produces nothing.
            PermissionOperateManager.getInstance().getUniqueId(this, new PermissionOperateCallback() {
                @Override
                public void onPermissionGrantResult(String uniqueId) {
                    Toast.makeText(TestActivity.this, "" + uniqueId, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionGrantError(String reason) {

                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here, including codes meant for super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera results read the image from the file ImageFileManager currently tracks
                // rather than from the Intent.
                case 10086:
                case 10090:
                case 10093: {
                    //系统相机的Result处理
                    Uri uriData = ImageFileManager.getInstance().getCurrentImageFile();
                    // 裁剪图片
                    if (requestCode == 10086) {
                        // Each source code maps to one crop code: 10086 goes to 10088, 10093 to
                        // 10095, and 10090 to 10092.
                        ImageSelectUtil.startPhoneCrop(this, uriData, 10088);
                    } else if (requestCode == 10093) {
                        ImageSelectUtil.startPhoneCrop(this, uriData, 10095);
                    } else {
                        ImageSelectUtil.startPhoneCrop(this, uriData, 10092);
                    }
                    break;
                }
                // Gallery results take the picked image's Uri from the Intent and are skipped when
                // no Intent comes back. Codes 10087, 10094 and 10091 crop to 10088, 10095 and
                // 10092.
                case 10087:
                case 10091:
                case 10094: {
                    //相册的Result处理
                    if (data != null) {
                        Uri imageUri = data.getData();
                        if (requestCode == 10087) {
                            ImageSelectUtil.startPhoneCrop(this, imageUri, 10088);
                        } else if (requestCode == 10094) {
                            ImageSelectUtil.startPhoneCrop(this, imageUri, 10095);
                        } else {
                            ImageSelectUtil.startPhoneCrop(this, imageUri, 10092);
                        }
                    }
                    break;
                }
                case 10088: {
                    // Crop result 10088 sets DOG_TYPE, 10095 sets EMOJI_PACKAGE_ADD, and 10092 sets
                    // EMOJI_PACKAGE_REPLACE.
                    mNameEditDialog.setEnNameEditDialogType(NameEditDialog.EnNameEditDialogType.DOG_TYPE);
                    // The type is set every time, but the cropped image is loaded and the dialog
                    // shown only when it is not already open.
                    if (!mNameEditDialog.isShowing()) {
                        mNameEditDialog.setHeadUrl(ImageFileManager.getInstance().getCropImageFile());
                        mNameEditDialog.show();
                    }
                    break;
                }
                case 10092:
                case 10095: {
                    if (requestCode == 10095) {
                        mNameEditDialog.setEnNameEditDialogType(NameEditDialog.EnNameEditDialogType.EMOJI_PACKAGE_ADD);
                    } else {
                        mNameEditDialog.setEnNameEditDialogType(NameEditDialog.EnNameEditDialogType.EMOJI_PACKAGE_REPLACE);
                    }
                    if (!mNameEditDialog.isShowing()) {
                        mNameEditDialog.setHeadUrl(ImageFileManager.getInstance().getCropImageFile());
                        mNameEditDialog.show();
                    }
                    break;
                }
                // OK results with other codes still reach the base class.
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onNameEdit(int type, String name, String file) {
        // The dialog hands the image back as a string, which is parsed here into a Uri for the
        // content resolver.
        Uri uri = Uri.parse(file);
        Bitmap bitmap = getBitmap(uri);
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * Opens the Uri through the application context's content resolver, decodes it, scales it with
     * ImageFileUtil.compressScale and closes the stream. It returns null when the file can't be
     * opened or closing fails.
     */
    public static Bitmap getBitmap(Uri uri) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);

            bitmap = BitmapFactory.decodeStream(inputStream);
            bitmap = ImageFileUtil.compressScale(bitmap);
            // openInputStream can return null, hence the check before closing.
            if (inputStream != null) {
                inputStream.close();
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Writes the bitmap as a full-quality PNG named hdtest.png under the directory returned by
     * getExternalStoragePublicDirectory, after removing any earlier file. Write failures are only
     * printed.
     */
    public static void saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(""), "hdtest.png");

        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
