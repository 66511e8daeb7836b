/*
 * Lists emoji packages in a list or grid, each row showing a picture and a name. Built-in packages
 * are drawn from resource ids; other packages load their picture from a URL string through
 * GlideUtil as a rounded image and show their plain name. getView recycles rows through the holder
 * kept in the view tag and binds a fresh click handler on each call. A click logs a statistics
 * event with the row position, then notifies the listener. update swaps in a new list and makes
 * the view redraw every row.
 */
package cn.garsalix.cattranslator.module.main.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.data.items.EmojiPackageItem;
import cn.garsalix.cattranslator.function.img.IdDisplayUtil;
import cn.garsalix.cattranslator.function.img.glide.GlideUtil;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.view.gv.OnGvItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 表情包 适配器
 */
public class EmojiPackageAdapter extends BaseAdapter {

    private final String TAG = "EmojiPackageAdapter";

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private OnGvItemClickListener mOnGvItemClickListener;
    private List<EmojiPackageItem> mList = new ArrayList<>();

    /**
     * The raw List is copied element by element into the typed list; a null tempList throws from
     * addAll.
     */
    public EmojiPackageAdapter(@NonNull Activity activity, List tempList) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mList.addAll(tempList);
    }

    /**
     * Replaces any earlier listener; with null, clicks only log statistics.
     */
    public void addOnGvItemClickListener(OnGvItemClickListener onGvItemClickListener) {
        this.mOnGvItemClickListener = onGvItemClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EmojiPackageItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefaultViewHolder defaultViewHolder = null;
        // Without a recycled row a new one is inflated and its holder kept as the tag; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_emoji_package, parent, false);
            defaultViewHolder = new DefaultViewHolder(convertView,
                position);
            convertView.setTag(defaultViewHolder);
        } else {
            defaultViewHolder = (DefaultViewHolder) convertView.getTag();
        }
        // A final copy of the holder so the anonymous click handler can reach it.
        final DefaultViewHolder viewHodler = defaultViewHolder;
        defaultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler keeps the position it was bound with, and update may have shortened
                // the list since, so taps past the end are ignored instead of failing in getItem.
                if (mList.size() <= position) {
                    return;
                }
                EmojiPackageItem emojiPackageItem = getItem(position);
                if (emojiPackageItem != null) {
                    // The event value is the position as text, e.g. position 3 sends "3".
                    StatisticsUtil.onEvent(mActivity, "表情包", position + "");
                }
                if (mOnGvItemClickListener != null) {
                    // The listener is still called when the item is null; only the statistics
                    // event is skipped in that case.
                    mOnGvItemClickListener.onGvItemClick(viewHodler.itemView, position, emojiPackageItem);
                }

            }
        });
        updateView(defaultViewHolder, getItem(position));
        return convertView;
    }

    /**
     * 更新数据到View.
     *
     * @param defaultViewHolder ItemViewHodler
     * @param emojiPackageItem EmojiPackageItem
     */
    private void updateView(DefaultViewHolder defaultViewHolder, EmojiPackageItem emojiPackageItem) {
        if (emojiPackageItem == null) {
            return;
        }
        // Default packages carry resource ids for both name and picture, while the others carry a
        // URL string and a plain name.
        if (emojiPackageItem.getIsDefault()) {
            IdDisplayUtil.displayTextView(defaultViewHolder.textView, emojiPackageItem.getNameId());
            IdDisplayUtil.displayImageView(defaultViewHolder.imageView, emojiPackageItem.getEmojiUrlId());
        } else {
            // The URL string is parsed to a Uri and passed with the activity to GlideUtil, which
            // puts the rounded image into the row's image view.
            Uri uri = Uri.parse(emojiPackageItem.getEmojiUrl());
            GlideUtil.displayRoundImage(mActivity, uri, defaultViewHolder.imageView);
            defaultViewHolder.textView.setText(emojiPackageItem.getName());
        }
    }

    public void update(List<EmojiPackageItem> emojiPackageItemList) {
        // Clearing and refilling the adapter's own list keeps it separate from the caller's list;
        // notifyDataSetChanged makes the view call getView again for the visible rows.
        mList.clear();
        mList.addAll(emojiPackageItemList);
        notifyDataSetChanged();
    }

    private static class DefaultViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;
        final ImageView imageView;

        DefaultViewHolder(View itemView, int position) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
