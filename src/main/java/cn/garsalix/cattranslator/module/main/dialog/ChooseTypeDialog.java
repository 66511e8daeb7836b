/*
 * Shows a full-screen list of cat types and reports the user's pick through
 * ChooseDialogTypeCallback. The adapter is built once in the constructor from
 * EmulateData.getTypeList(). onCreate inflates the layout, attaches that adapter to a vertical
 * RecyclerView and registers the dialog as the adapter's item-click listener. Tapping a row
 * records a statistics event with the type's display name, hands the item to onChooseDog and
 * dismisses. The image button forwards to onChooseHeadImg and leaves the dialog open, while the
 * close button only dismisses.
 */
package cn.garsalix.cattranslator.module.main.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;
import cn.garsalix.cattranslator.data.items.CatItem;
import cn.garsalix.cattranslator.data.profile.EmulateData;
import cn.garsalix.cattranslator.function.img.IdDisplayUtil;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.cattranslator.module.main.adapter.ChooseTypeRvAdapter;
import cn.garsalix.view.gv.OnGvItemClickListener;
import cn.garsalix.view.rv.item.DividerItemDecoration;

/**
 * @description  对话框，用户选择猫的类型
 */
public class ChooseTypeDialog extends BaseDialog implements View.OnClickListener, OnGvItemClickListener<CatItem> {

    /**
     * Label returned by getName for this dialog.
     */
    private final String TAG = "选择猫类型对话框";

    /**
     * Receives both the type choice and the head-image request. It may be null, in which case item
     * clicks only dismiss and the image button does nothing.
     */
    private ChooseDialogTypeCallback mChooseDialogTypeCallback;
    private ChooseTypeRvAdapter mChooseTypeRvAdapter;

    /**
     * The adapter exists as soon as the dialog is constructed, so onCreate can bind it to the list
     * and subscribe to its clicks without a null check.
     */
    public ChooseTypeDialog(@NonNull Activity context, int themeResId, ChooseDialogTypeCallback _chooseDialogTypeCallback) {
        super(context, themeResId);
        mChooseDialogTypeCallback = _chooseDialogTypeCallback;
        //适配器
        mChooseTypeRvAdapter = new ChooseTypeRvAdapter(context, EmulateData.getTypeList());
    }

    public ChooseTypeDialog(@NonNull Activity context, ChooseDialogTypeCallback _chooseDialogTypeCallback){
        this(context, R.style.CommomDialog,_chooseDialogTypeCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The background colour plus a MATCH_PARENT layout make the dialog window cover the
            // whole screen instead of wrapping its content.
            dialogWindow.setBackgroundDrawableResource(R.color.bgNameEditDialog);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        setContentView(R.layout.dialog_choose_type);
        findViewById(R.id.btn_select_image).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        // initRecycleView relies on mChooseTypeRvAdapter already being set, which the constructor
        // guarantees.
        initRecycleView(recyclerView);
        //添加事件监听器
        mChooseTypeRvAdapter.addOnGvItemClickListener(this);
    }

    /**
     * @description 初始化
     */
    private void initRecycleView(RecyclerView recyclerView) {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //设置为纵向滑动
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,R.drawable.divider_choose_type));
        recyclerView.setAdapter(mChooseTypeRvAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the select-image button reaches the callback here, and unlike an item pick it does
        // not dismiss the dialog.
        switch (v.getId()) {
            case R.id.btn_close://取消
                dismiss();
                break;
            case R.id.btn_select_image://选择头像
                if (null != mChooseDialogTypeCallback) {
                    mChooseDialogTypeCallback.onChooseHeadImg();
                }
                break;
        }
    }

    @Override
    public void onGvItemClick(View view, int position,CatItem catItem) {
        if (null != catItem) {

            // The event label prefers the item's literal name; an item with an empty name is
            // labelled with the text of its nameId string resource instead.
            String typeName = catItem.getName();
            //名字为空时，通过资源ID取得名字
            if (TextUtils.isEmpty(catItem.getName())) {
                typeName = IdDisplayUtil.getStringById(catItem.getNameId());
            }

            //统计种类被选中情况
            StatisticsUtil.onEvent(getContext(), "猫类型", typeName);
        }
        // The callback runs even when catItem is null, in which case no statistics event is
        // recorded, and the dialog dismisses either way.
        if (null != mChooseDialogTypeCallback) {
            mChooseDialogTypeCallback.onChooseDog(catItem);
        }
        dismiss();
    }

    public interface ChooseDialogTypeCallback {
        /**
         * @param data 点击的位置数据
         * @description 选择了猫的种类
         */
        void onChooseDog(CatItem data);

        /**
         * @description 选择了头像
         */
        void onChooseHeadImg();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
