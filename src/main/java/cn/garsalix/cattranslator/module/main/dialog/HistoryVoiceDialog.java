/*
 * Full-screen dialog listing recorded voice history read from the database through
 * HistoryVoiceDbManager. The adapter is created in the constructor and the list is wired up in
 * onCreate. Every call to show() reloads the first page of records into the adapter before the
 * window appears, so reopening the same instance picks up newer recordings. When the dialog stops,
 * onStop halts the shared AssertAudioPlayer so playback started from the list does not outlive the
 * dialog.
 */
package cn.garsalix.cattranslator.module.main.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.base.util.SizeUtil;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.module.main.adapter.HistoryVoiceAdapter;

/**
 * @description  历史录音对话框
 */
public class HistoryVoiceDialog extends BaseDialog implements View.OnClickListener{

    private final String TAG = "历史录音对话框";
    /**
     * Created once per dialog and queried again on each show.
     */
    private HistoryVoiceDbManager mHistoryVoiceDbManager;

    private HistoryVoiceAdapter mHistoryVoiceAdapter;

    public HistoryVoiceDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);

        //数据库管理员
        mHistoryVoiceDbManager = new HistoryVoiceDbManager();
        // Running init in the constructor makes the adapter non-null before show() or onCreate use
        // it.
        init(context);
    }

    public HistoryVoiceDialog(@NonNull Activity context) {
        this(context, R.style.CommomDialog);
    }

    /**
     * @description 初始化适配器
     */
    private void init(Activity context){
        //历史录音列表适配器
        mHistoryVoiceAdapter = new HistoryVoiceAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.color.bgNameEditDialog);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        setContentView(R.layout.dialog_history_voice);
        findViewById(R.id.btn_close).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        //初始化recyclerView
        initRecycleView(recyclerView);
    }

    @Override
    public void show() {

        // Refreshing before super.show() puts the data in place before the window is displayed;
        // page 0 is the only page this dialog requests.
        if (null != mHistoryVoiceAdapter){
            //数据库取出历史记录数据，更新列表
            mHistoryVoiceAdapter.update(mHistoryVoiceDbManager.getPageList(0));
        }
        super.show();
    }

    /**
     * @description 初始化
     */
    private void initRecycleView(RecyclerView recyclerView){

        // A layout without recycle_view leaves the list unconfigured rather than failing.
        if (null == recyclerView){
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // dp2px(0f) yields 0, so every row currently gets a zero-pixel top offset; changing the dp
        // value here is what spaces the rows.
        final int padding = SizeUtil.dp2px(0f);
        //设置每个之间的间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (null == outRect){
                    return;
                }
                // Only the top edge is offset, so any gap appears above each row, the first one
                // included.
                outRect.set(0,padding,0,0);
            }
        });

        recyclerView.setAdapter(mHistoryVoiceAdapter);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action){
            // An ACTION_OUTSIDE event closes the dialog; every event, this one included, still
            // goes on to the default handling.
            case MotionEvent.ACTION_OUTSIDE:
                dismiss();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close://取消
                dismiss();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after the dialog stops, whichever path dismissed it, so audio started from a list
        // row does not keep playing.
        AssertAudioPlayer.getInstance().onAssertAudioPlayerStop();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
