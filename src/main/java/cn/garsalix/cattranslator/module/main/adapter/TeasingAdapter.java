/*
 * Lists cat sound clips in a list or grid, each row with a title, a "new" badge and a voice icon.
 * Tapping a row logs a statistics event and plays the clip "teasing/" plus the item's language id
 * through AssertAudioPlayer, with the adapter registered as the callback. The start and stop
 * callbacks reduce the reported audio id to a bare name with getLanguageName, update each item's
 * playing flag and redraw. updateView then shows a looping Lottie animation for playing items and
 * a still icon for the rest, and player errors appear as a toast.
 */
package cn.garsalix.cattranslator.module.main.adapter;

import android.animation.ValueAnimator;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 撩喵 适配器
 */
public class TeasingAdapter extends BaseAdapter implements AssertAudioPlayer.AssertAudioPlayerCallback {

    private final String TAG = "TeasingAdapter";
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<TeasingItem> mList = new ArrayList<>();

    /**
     * The raw List is copied into the adapter's own list; a null tempList throws from addAll.
     */
    public TeasingAdapter(@NonNull Activity activity, List tempList) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mList.addAll(tempList);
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
        return position;
    }

    /**
     * The item tapped last, set on each click.
     */
    private TeasingItem mTeasingItem = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefaultViewHodler defaultViewHodler = null;
        // Without a recycled row a new one is inflated and its holder stored as the tag; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_teasing, parent, false);
            defaultViewHodler = new DefaultViewHodler(convertView,
                position);
            convertView.setTag(defaultViewHodler);
        } else {
            defaultViewHodler = (DefaultViewHodler) convertView.getTag();
        }
        // Reset first because a recycled row may still be running the playing animation of the
        // item it showed before; updateView starts the animation again only if this item is
        // playing.
        defaultViewHodler.ivVoice.setImageResource(R.drawable.ic_tda_voice_playing);
        defaultViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time using the bind-time position; the list is only
                // filled in the constructor, so that position stays in range.
                mTeasingItem = getItem(position);
                if (mTeasingItem != null) {
                    StatisticsUtil.onEvent(mActivity, "喵音类型", mTeasingItem.getLanguageId());
                    // The clip path joins the folder and the language id, e.g. id "purr" plays
                    // "teasing/purr".
                    AssertAudioPlayer.getInstance()
                        .addAssertAudioPlayerCallback(TeasingAdapter.this)
                        .playAssertMusic(mActivity, "teasing/" + mTeasingItem.getLanguageId(), 1);
                }
            }
        });
        updateView(defaultViewHodler, getItem(position));
        return convertView;
    }

    /**
     * 更新数据到View.
     *
     * @param defaultViewHodler ItemViewHodler
     * @param item              TeasingItem
     */
    private void updateView(DefaultViewHodler defaultViewHodler, TeasingItem item) {
        if (item == null) {
            return;
        }
        IdDisplayUtil.displayTextView(defaultViewHodler.tvName, item.getTitleId());
        // A playing item loops the Lottie playing animation without end; otherwise the still icon
        // replaces it.
        if (item.isPlaying()) {
            defaultViewHodler.ivVoice.setAnimation(R.raw.lottie_playing);
            defaultViewHodler.ivVoice.setRepeatCount(ValueAnimator.INFINITE);
            defaultViewHodler.ivVoice.playAnimation();
        } else {
            defaultViewHodler.ivVoice.setImageResource(R.drawable.ic_tda_voice_playing);
        }
        // GONE rather than INVISIBLE, so rows without the badge leave no empty space for it.
        if (item.isNew()) {
            defaultViewHodler.tvNew.setVisibility(View.VISIBLE);
        } else {
            defaultViewHodler.tvNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAssertAudioPlayerStart(String assertAudioId) {
        // Each non-null item whose language id equals the reduced audio id is marked playing and
        // all others are cleared, so the animated icon follows the clip that just started.
        String languageName = getLanguageName(assertAudioId);
        for (TeasingItem item : mList) {
            if (item == null) {
                continue;
            }
            if (languageName.equals(item.getLanguageId())) {
                item.setPlaying(true);
            } else {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Drops everything up to and including the first '/' and everything from the first '.' after
     * that: "teasing/purr.mp3" has '/' at 7, giving "purr.mp3", then '.' at 4, giving "purr". An
     * empty or null id gives "", and an id with neither character comes back unchanged.
     */
    private String getLanguageName(String assertAudioId) {
        if (TextUtils.isEmpty(assertAudioId)) {
            return "";
        }
        int index = assertAudioId.indexOf('/');
        if (index != -1 && index < assertAudioId.length()) {
            assertAudioId = assertAudioId.substring(index + 1, assertAudioId.length());
        }
        index = assertAudioId.indexOf('.');
        if (index != -1) {
            assertAudioId = assertAudioId.substring(0, index);
        }
        return assertAudioId;
    }

    @Override
    public void onAssertAudioPlayerStop(String assertAudioId) {
        // Stop clears only the items that match the stopped clip and leaves the others' flags as
        // they are.
        String languageName = getLanguageName(assertAudioId);
        for (TeasingItem item : mList) {
            if (item == null) {
                continue;
            }
            if (languageName.equals(item.getLanguageId())) {
                item.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAssertAudioPlayerError(String error) {
        ToastUtils.showToast(mActivity, error);
    }

    /**
     * Caches the row's views once so that recycled rows skip findViewById.
     */
    private static class DefaultViewHodler extends RecyclerView.ViewHolder {

        final TextView tvName;
        final TextView tvNew;
        final ImageView ivIcon;
        final LottieAnimationView ivVoice;

        DefaultViewHodler(View itemView, int position) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNew = itemView.findViewById(R.id.tv_new);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivVoice = itemView.findViewById(R.id.iv_voice);
        }
    }

}
