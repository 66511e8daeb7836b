/*
 * Click callback passing the tapped view, its position and its typed item.
 */
package cn.garsalix.view.gv;

import android.view.View;

public interface OnGvItemClickListener<T> {

    void onGvItemClick(View v, int position, T item);
}
