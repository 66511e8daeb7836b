/*
 * Shows CatItem entries as name-and-icon rows in a RecyclerView, using the same item_choose_type
 * layout. The items are copied into the adapter's own list at construction, and nothing shown here
 * changes that list afterwards. onCreateViewHolder inflates a row and caches its views in the
 * holder. onBindViewHolder looks up the item, attaches a click handler that reports the position
 * and item to the listener from addOnGvItemClickListener, and fills the views through updateView.
 */
package cn.garsalix.cattranslator.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @Description: 类型选择 适配器
 */
public class ChooseTypeRvAdapter extends RecyclerView.Adapter<ChooseTypeRvAdapter.DefaultViewHolder> {

    private final String TAG = "ChooseTypeRvAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnGvItemClickListener<CatItem> mOnGvItemClickListener;
    private List<CatItem> mList = new ArrayList<>();

    /**
     * The list holds a copy of tempList's elements, so later changes to tempList are not seen; a
     * null tempList throws from addAll.
     */
    public ChooseTypeRvAdapter(@NonNull Activity activity, List<CatItem> tempList) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mList.addAll(tempList);
    }

    /**
     * Replaces any earlier listener; with null, clicks do nothing.
     */
    public void addOnGvItemClickListener(OnGvItemClickListener<CatItem> onGvItemClickListener) {
        this.mOnGvItemClickListener = onGvItemClickListener;
    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = mLayoutInflater.inflate(R.layout.item_choose_type, parent, false);
        return new DefaultViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DefaultViewHolder viewHolder, final int position) {
        // Positions at or past the end of the list are skipped, leaving the holder's previous
        // content and click handler in place.
        if (mList.size() <= position) {
            return;
        }
        // The item is captured at bind time, so the click handler reports it without reading the
        // list again.
        final CatItem item = mList.get(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGvItemClickListener != null) {
                    mOnGvItemClickListener.onGvItemClick(v, position, item);
                }
            }
        });
        updateView(viewHolder, item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 更新数据到View.
     *
     * @param holder holder
     * @param item   实体
     */
    private void updateView(DefaultViewHolder holder, CatItem item) {
        // A null item leaves the row's views as they were.
        if (item == null) {
            return;
        }
        IdDisplayUtil.displayTextView(holder.tvName, item.getNameId());
        IdDisplayUtil.displayImageView(holder.ivIcon, item.getIconId());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the CatItem.
        return position;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final ImageView ivIcon;

        DefaultViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

    }
}
