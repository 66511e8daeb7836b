/*
 * Shows saved history entries in a RecyclerView and plays an entry's voice clip when its row is
 * tapped. When the list is empty, a single placeholder row of EMPTY type is shown; otherwise every
 * row is NORMAL and shows the entry's text next to a voice icon. A tap stores the tapped entry,
 * registers the adapter as the AssertAudioPlayer callback and starts playback. The player's start
 * and stop callbacks then set each entry's playing flag and redraw the list, which switches the
 * icon between a looping Lottie animation and a still image. Player errors are shown as a toast.
 */
package cn.garsalix.cattranslator.module.main.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.base.util.LOG;
import cn.garsalix.base.util.datas.ListUtils;
import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.view.toast.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class HistoryVoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AssertAudioPlayer.AssertAudioPlayerCallback {
    private final String TAG = "HistoryVoiceAdapter";

    /**
     * Source-only constants for the two row types that getItemViewType returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnViewType {
        int EMPTY = 0;
        int NORMAL = 1;
    }

    private LayoutInflater mLayoutInflater = null;
    private Activity mContext;
    private ArrayList<HistoryVoiceItem> mList;
    /**
     * The entry tapped last; the start callback compares against its id to mark only that entry as
     * playing.
     */
    private HistoryVoiceItem mHistoryVoiceItem = null;

    public HistoryVoiceAdapter(Activity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // One page is only the starting capacity, not a limit.
        mList = new ArrayList<>(HistoryVoiceDbManager.HISTORY_VOICE_PER_PAGE_MAX);
    }

    /**
     * Create ViewHolder be called by LayoutManager
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than NORMAL gets the empty placeholder layout.
        if (type == EnViewType.NORMAL) {
            View viewItem = mLayoutInflater.inflate(R.layout.item_history_voice, parent, false);
            holder = new NewViewHolder(viewItem);
        } else {
            View viewItem = mLayoutInflater.inflate(R.layout.item_history_voice_empty, parent, false);
            holder = new EmptyViewHolder(viewItem);
        }
        return holder;
    }

    /**
     * Copies the given entries into the adapter's own list and redraws all rows; an empty list
     * brings back the placeholder row.
     */
    public void update(List<HistoryVoiceItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Bind Data
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // EMPTY rows have nothing to bind; NORMAL only occurs with a non-empty list, so
        // mList.get(position) is in range for any position below the count.
        if (itemViewType == EnViewType.NORMAL) {
            NewViewHolder newViewHolder = (NewViewHolder) holder;
            newViewHolder.bind(mList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler keeps its bind-time position, and update may have shortened the
                    // list since, so out-of-range taps are ignored.
                    if (mList.size() > position) {
                        mHistoryVoiceItem = mList.get(position);
                        if (mHistoryVoiceItem != null) {
                            StatisticsUtil.onEvent(mContext, "历史录音类型", mHistoryVoiceItem.getVoiceId());
                        }
                        // The adapter registers itself on each tap so that the start and stop
                        // callbacks reach it; the chain relies on addAssertAudioPlayerCallback
                        // returning the player.
                        AssertAudioPlayer.getInstance()
                                .addAssertAudioPlayerCallback(HistoryVoiceAdapter.this)
                                .playAssertMusic(mContext, mHistoryVoiceItem.getVoiceId(), 1);
                        LOG.w(TAG, "onBindViewHolder onClick " + mList.size() + " " + position
                                + " " + mHistoryVoiceItem.getVoiceId());

                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only row, position 0, gets EMPTY; with any entries every position
        // is NORMAL.
        if (ListUtils.isEmpty(mList)) {
            return EnViewType.EMPTY;
        }
        return EnViewType.NORMAL;
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(mList)) {
            // One row is reported for an empty list so the placeholder can appear: 0 entries gives
            // a count of 1, and 5 entries give 5.
            return 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public void onAssertAudioPlayerStart(String assertAudioId) {
        // An entry is marked playing only when its voice id matches and it is also the tapped
        // entry, so two entries sharing a voice id do not both animate; every other entry is
        // cleared.
        for (HistoryVoiceItem item : mList) {
            if (assertAudioId.equals(item.getVoiceId()) && mHistoryVoiceItem.getId().equals(item.getId())) {
                item.setPlaying(true);
            } else {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAssertAudioPlayerStop(String assertAudioId) {
        // Stop clears every entry with this voice id, whichever one was tapped.
        for (HistoryVoiceItem item : mList) {
            if (assertAudioId.equals(item.getVoiceId())) {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAssertAudioPlayerError(String error) {
        ToastUtils.showToast(mContext, error);
    }

    static class NewViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LottieAnimationView ivVoice;

        private NewViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            ivVoice = itemView.findViewById(R.id.iv_voice);
        }

        void bind(HistoryVoiceItem item) {
            textView.setText(item.getHistoryText());
            // A playing entry loads the Lottie playing animation and repeats it without end;
            // otherwise the still icon replaces it, which a reused holder needs after it has shown
            // a playing entry.
            if (item.isPlaying()) {
                ivVoice.setAnimation(R.raw.lottie_playing);
                ivVoice.setRepeatCount(ValueAnimator.INFINITE);
                ivVoice.playAnimation();
            } else {
                ivVoice.setImageResource(R.drawable.ic_tda_voice_playing);
            }
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
