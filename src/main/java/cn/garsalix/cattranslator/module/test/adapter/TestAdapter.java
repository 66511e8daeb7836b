/*
 * A `BaseAdapter` that lists sound items and plays a clip when a row is tapped. A tap logs a
 * statistics event and asks the shared `AssertAudioPlayer` to play `teasing/<languageId>`,
 * registering this adapter as its callback. The start and stop callbacks work out the language id
 * from the played url, set each item's playing flag, and refresh the list. On the refresh,
 * `getView` shows a looping Lottie animation on playing rows and a still icon on the rest. Player
 * errors are shown as a toast.
 */
package cn.garsalix.cattranslator.module.test.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.data.items.TeasingItem;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.img.IdDisplayUtil;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.view.toast.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends BaseAdapter implements AssertAudioPlayer.AssertAudioPlayerCallback {
    private final String TAG = "TestAdapter";
    private LayoutInflater mLayoutInflater;
    private List<TeasingItem> mList = new ArrayList<>();
    private Activity mActivity;
    /**
     * The item most recently tapped, set by the row click listener.
     */
    private TeasingItem mTeasingItem = null;

    /**
     * The list is raw, so its elements are assumed to be `TeasingItem`; `getItem` returns them as
     * that type.
     */
    public TestAdapter(@NonNull Activity activity, List data) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mList.addAll(data);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TeasingItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefaultViewHodler defaultViewHodler;
        // A holder is built only when a row view is first inflated and is kept as the view's tag.
        // Recycled views reuse it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_test, parent, false);
            defaultViewHodler = new DefaultViewHodler(convertView, position);
            convertView.setTag(defaultViewHodler);
        } else {
            defaultViewHodler = (DefaultViewHodler) convertView.getTag();
        }

        // The voice icon is reset first because a recycled view may still hold another row's
        // playing animation. `updateView` then restarts the animation only if this item is
        // playing.
        defaultViewHodler.ivVoice.setImageResource(R.drawable.ic_tda_voice_playing);
        defaultViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTeasingItem = getItem(position);
                if (mTeasingItem != null) {
                    StatisticsUtil.onEvent(mActivity, "喵音类型", mTeasingItem.getLanguageId());
                }
                // The asset path is `teasing/` plus the item's language id. `getLanguageName`
                // later turns a url such as `teasing/abc.mp3` back into `abc`.
                AssertAudioPlayer.getInstance().addAssertAudioPlayerCallback(TestAdapter.this).playAssertMusic(mActivity, "teasing/" + mTeasingItem.getLanguageId(), 1);
            }
        });
        updateView(defaultViewHodler, getItem(position));
        return convertView;
    }

    private void updateView(DefaultViewHodler holder, TeasingItem item) {
        if (item != null) {
            IdDisplayUtil.displayTextView(holder.tvName, item.getTitleId());
            // Playing items loop the Lottie animation with no end (`INFINITE`) until a refresh
            // shows them as not playing.
            if (item.isPlaying()) {
                holder.ivVoice.setAnimation(R.raw.lottie_playing);
                holder.ivVoice.setRepeatCount(LottieDrawable.INFINITE);
                holder.ivVoice.playAnimation();
            } else {
                holder.ivVoice.setImageResource(R.drawable.ic_tda_voice_playing);
            }
        }
    }

    @Override
    public void onAssertAudioPlayerStart(String url) {
        String language = getLanguageName(url);
        // Every item whose id matches the started clip is marked playing, and all other items are
        // cleared. As a result, only matching rows animate after the refresh.
        for (TeasingItem item : mList) {
            if (language.equals(item.getLanguageId())) {
                item.setPlaying(true);
            } else {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    private String getLanguageName(String url) {
        // An empty or null url gives "", which then matches only items whose language id is empty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The name is cut after the first '/' and then before the first '.'. For example,
        // `teasing/abc.mp3` becomes `abc.mp3` and then `abc`, and `abc` with no dot stays `abc`.
        int index = url.indexOf('/');
        if (index != -1 && index < url.length()) {
            url = url.substring(index + 1, url.length());
        }
        index = url.indexOf('.');
        if (index != -1) {
            return url.substring(0, index);
        } else {
            return url;
        }
    }

    @Override
    public void onAssertAudioPlayerStop(String url) {
        String language = getLanguageName(url);
        for (TeasingItem item : mList) {
            if (language.equals(item.getLanguageId())) {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAssertAudioPlayerError(String error) {
        ToastUtils.showToast(mActivity, error);
    }

    private static class DefaultViewHodler extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivIcon;
        final LottieAnimationView ivVoice;

        DefaultViewHodler(View v, int position) {
            super(v);
            tvName = v.findViewById(R.id.tv_name);
            ivIcon = v.findViewById(R.id.iv_icon);
            ivVoice = v.findViewById(R.id.iv_voice);
        }
    }
}
