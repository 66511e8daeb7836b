/*
 * Supplies a list or grid of CatItem entries, each shown as a name and an icon inflated from
 * item_choose_type. The constructor copies the given items into the adapter's own list, and the
 * count and items always come from that copy. getView takes a recycled row's holder from the view
 * tag, rebinds a click handler for the current position and fills the row through updateView,
 * which resolves the name and icon resource ids with IdDisplayUtil. A click is passed to the
 * listener set by addOnGvItemClickListener, if there is one.
 */
package cn.garsalix.cattranslator.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.data.items.CatItem;
import cn.garsalix.cattranslator.function.img.IdDisplayUtil;
import cn.garsalix.view.gv.OnGvItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseTypeAdapter extends BaseAdapter {

    public static final String TAG = "ChooseTypeAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnGvItemClickListener<CatItem> mOnGvItemClickListener;
    private List<CatItem> mList = new ArrayList<>();

    /**
     * addAll copies the elements, so later changes to tempList do not reach this adapter; a null
     * tempList throws from addAll.
     */
    public ChooseTypeAdapter(@NonNull Activity activity, List<CatItem> tempList) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mList.addAll(tempList);
    }

    /**
     * Replaces any earlier listener rather than adding another; passing null turns click
     * forwarding off.
     */
    public void addOnGvItemClickListener(OnGvItemClickListener<CatItem> onGvItemClickListener) {
        this.mOnGvItemClickListener = onGvItemClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CatItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a particular CatItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefaultViewHodler defaultViewHodler = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder stored as the tag; a recycled row gets its holder back from the tag without
        // repeating findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_choose_type, parent, false);
            defaultViewHodler = new DefaultViewHodler(convertView,
                    position);
            convertView.setTag(defaultViewHodler);
        } else {
            defaultViewHodler = (DefaultViewHodler) convertView.getTag();
        }
        // Set on every call because a recycled row must report its new position, not the one it
        // was created for.
        defaultViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGvItemClickListener != null) {
                    mOnGvItemClickListener.onGvItemClick(v, position, getItem(position));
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
     * @param item              CatItem
     */
    private void updateView(DefaultViewHodler defaultViewHodler, CatItem item) {
        // A null item leaves the row showing whatever the recycled view held before.
        if (item == null) {
            return;
        }
        IdDisplayUtil.displayTextView(defaultViewHodler.tvName, item.getNameId());
        IdDisplayUtil.displayImageView(defaultViewHodler.ivIcon, item.getIconId());
    }

    private static class DefaultViewHodler extends RecyclerView.ViewHolder {

        final TextView tvName;
        final ImageView ivIcon;

        DefaultViewHodler(View itemView, int position) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
