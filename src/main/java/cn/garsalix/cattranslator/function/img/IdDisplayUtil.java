/*
 * Turns resource names held as strings into resource ids in the app package. It then shows the
 * drawable as a round image through GlideUtil, or sets the string on a TextView. Null or empty
 * names are ignored. Lookup and display exceptions are swallowed, so callers get no signal when
 * something fails, and the id helpers return 0 or null instead.
 */
package cn.garsalix.cattranslator.function.img;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.cattranslator.function.img.glide.GlideUtil;

public class IdDisplayUtil {

  private static final String TAG = "IdDisplayUtil";

  /**
   * 把id图片显示到imageview上
   */
  public static void displayImageView(ImageView imageView, String drawableId) {
    Context context = BaseApplication.getInstance().getApplicationContext();
    if (TextUtils.isEmpty(drawableId)) {
      return;
    }

    try {
      //利用资源名称来获取资源ID
      int resId = context.getResources().getIdentifier(drawableId, "drawable", context.getPackageName());
      GlideUtil.displayRoundImage(context, resId, imageView);
    } catch (Exception e) {
      // 加载失败时忽略
    }
  }

  /**
   * 展示圆形带描边图片
   */
  public static void displayRoundImageWithBorder(ImageView imageView, String drawableId) {
    Context context = BaseApplication.getInstance().getApplicationContext();
    if (TextUtils.isEmpty(drawableId)) {
      return;
    }
    try {
      //利用资源名称来获取资源ID
      int resId = context.getResources().getIdentifier(drawableId, "drawable", context.getPackageName());
      GlideUtil.displayRoundImageWithBorder(context, resId, imageView);
    } catch (Exception e) {
      // 加载失败时忽略
    }
  }

  /**
   * 把id字符串显示到textview上
   */
  public static void displayTextView(TextView textView, String stringId) {
    Context context = BaseApplication.getInstance().getApplicationContext();
    if (TextUtils.isEmpty(stringId)) {
      return;
    }

    try {
      //利用资源名称来获取资源ID
      int resId = context.getResources().getIdentifier(stringId, "string", context.getPackageName());
      // setText with id 0 throws Resources.NotFoundException, which the catch below absorbs, so
      // the view keeps its old text.
      textView.setText(resId);
    } catch (Exception e) {
      // 资源不存在时忽略
    }
  }


  /**
   * 通过string获取id或者0
   */
  public static int getStringId(String stringId) {
    Context context = BaseApplication.getInstance().getApplicationContext();
    if (TextUtils.isEmpty(stringId)) {
      return 0;
    }
    try {
      //利用资源名称来获取资源ID
      return context.getResources().getIdentifier(stringId, "string", context.getPackageName());
    } catch (Exception e) {
      // 获取失败时返回0
    }
    return 0;
  }

  /**
   * 通过string获取string或者null
   */
  public static String getStringById(String stringId) {
    Context context = BaseApplication.getInstance().getApplicationContext();
    int id = getStringId(stringId);
    // Only a positive id is resolved, so unknown or empty names yield null rather than an
    // exception.
    if (id > 0) {
      return context.getResources().getString(id);
    }
    return null;
  }
}
