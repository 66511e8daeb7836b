/*
 * A RecyclerView adapter that shows emoji package items, one inflated `item_emoji_package_h` row
 * per item. It keeps its own list, which is filled by the constructor and replaced by `update`.
 * Binding shows either resource-id text and image for default items, or a Glide-loaded rounded
 * image and plain name for the rest. Tapping a row logs a statistics event with the row's position
 * and then passes the view, position and item to the optional `OnGvItemClickListener`.
 */
package cn.garsalix.cattranslator.module.test.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class EmojiPackageHAdapter extends RecyclerView.Adapter<EmojiPackageHAdapter.DefaultViewHolder> {
    private String TAG = getClass().getSimpleName();
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own list. The constructor and `update` copy entries into it, so changes to the
     * caller's list show only after `update` is called.
     */
    private List<EmojiPackageItem> mList = new ArrayList<>();
    private OnGvItemClickListener mOnGvItemClickListener;
    private Activity mActivity;

    public EmojiPackageHAdapter(@NonNull Activity activity, List<EmojiPackageItem> data) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        // `data` must not be null, because `addAll` throws on a null collection.
        mList.addAll(data);
    }

    /**
     * 设置监听
     */
    public void addOnGvItemClickListener(OnGvItemClickListener onGvItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mOnGvItemClickListener = onGvItemClickListener;
    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_emoji_package_h, parent, false);
        return new DefaultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultViewHolder holder, final int position) {
        // The bounds check skips binding rather than throwing if the position is past the end of
        // the list.
        if (mList.size() > position) {
            updateView(holder, mList.get(position));
        }
        // A new listener is set on every bind and captures this bind's `position`. The size check
        // is repeated at click time because `update` may have shrunk the list since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.size() > position) {
                    EmojiPackageItem emojiPackageItem = mList.get(position);
                    if (emojiPackageItem != null) {
                        // The event label is the position as text, for example "3", and it is sent
                        // only for a non-null item. The listener below is still called when the
                        // item is null.
                        StatisticsUtil.onEvent(mActivity, "表情包", "" + position);
                    }
                    if (mOnGvItemClickListener != null) {
                        mOnGvItemClickListener.onGvItemClick(holder.itemView, position, emojiPackageItem);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void updateView(DefaultViewHolder holder, EmojiPackageItem item) {
        if (item != null) {
            // Default items are shown from resource ids; all others load their image from the
            // parsed `emojiUrl` string.
            if (item.getIsDefault()) {
                IdDisplayUtil.displayTextView(holder.textView, item.getNameId());
                IdDisplayUtil.displayImageView(holder.imageView, item.getEmojiUrlId());
            } else {
                Uri uri = Uri.parse(item.getEmojiUrl());
                GlideUtil.displayRoundImage(mActivity, uri, holder.imageView);
                holder.textView.setText(item.getName());
            }
        }
    }

    public void update(List<EmojiPackageItem> data) {
        mList.clear();
        mList.addAll(data);
        // Every row is rebound, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final ImageView imageView;

        DefaultViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.text_view);
            imageView = v.findViewById(R.id.image_view);
        }
    }
}
