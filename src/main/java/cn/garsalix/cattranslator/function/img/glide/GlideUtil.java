package cn.garsalix.cattranslator.function.img.glide;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.function.img.glide.transformation.GlideCircleWithBorder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every request is bound to the application context. Loads are therefore not paused or cleared
 * with an Activity's lifecycle.
 */
public class GlideUtil {

  /**
   * 加载图片
   *
   * @param context      上下文
   * @param objRes       加载的资源,可以是url、byte[]等,详细查看Glide
   * @param imageView    加载到的imageView
   * @param defaultResId 默认图片资源,可指定
   */
  public static void displayImage(Context context, Object objRes,
                                  ImageView imageView, int defaultResId) {
    // defaultResId is shown both while loading and when loading fails. DiskCacheStrategy.ALL
    // caches the source data and the transformed result.
    GlideApp.with(context.getApplicationContext())
        .load(objRes)
        .placeholder(defaultResId)
        .error(defaultResId)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.NORMAL)
        .into(imageView);
  }

  /**
   * 加载圆形图片
   *
   * @param context   应用程序上下文
   * @param objRes    加载的资源,可以是url、byte[]等,详细查看Glide
   * @param imageView 加载到的imageView
   */
  public static void displayRoundImage(Context context, Object objRes,
                                       ImageView imageView) {
    // Uses ic_error_img as both the placeholder and the error image.
    displayRoundImage(context.getApplicationContext(), objRes, imageView, R.drawable.ic_error_img);
  }

  /**
   * 加载圆形图片
   *
   * @param context      上下文
   * @param objRes       加载的资源,可以是url、byte[]等,详细查看Glide
   * @param imageView    加载到的imageView
   * @param defaultResId 默认图片资源,可指定
   */
  public static void displayRoundImage(Context context,
                                       Object objRes, ImageView imageView, int defaultResId) {
    // circleCropTransform crops the image to a circle.
    RequestOptions options = RequestOptions.circleCropTransform();
    GlideApp.with(context.getApplicationContext())
        .load(objRes)
        .placeholder(defaultResId)
        .error(defaultResId)
        .apply(options)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.NORMAL)
        .into(imageView);
  }

  /**
   * 加载带白边圆形图片
   *
   * @param context   上下文
   * @param objRes    加载的资源,可以是url、byte[]等,详细查看Glide
   * @param imageView 加载到的imageView
   */
  public static void displayRoundImageWithBorder(Context context, Object objRes, ImageView imageView) {
    displayRoundImageWithBorder(context, objRes, imageView, R.drawable.ic_error_img);
  }

  /**
   * 加载带白边圆形图片
   *
   * @param context      上下文
   * @param objRes       加载的资源,可以是url、byte[]等,详细查看Glide
   * @param imageView    加载到的imageView
   * @param defaultResId 默认图片资源,可指定
   */
  public static void displayRoundImageWithBorder(Context context, Object objRes, ImageView imageView, int defaultResId) {
    RequestOptions options = RequestOptions.circleCropTransform();
    GlideApp.with(context.getApplicationContext())
        .load(objRes)
        .placeholder(defaultResId)
        .error(defaultResId)
        .apply(options)
        .transform(new GlideCircleWithBorder(context, 1, Color.parseColor("#FFFFFFFF")))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.NORMAL)
        .into(imageView);
  }

  /**
   * 通过本地路径加载图片
   *
   * @param context   上下文
   * @param localRes  本地路径
   * @param imageView 图片控件
   */
  public static void displayLocalImage(Context context,
                                       Object localRes, ImageView imageView) {
    // No placeholder, error image or cache strategy is set, so Glide's defaults apply.
    GlideApp.with(context.getApplicationContext())
        .load(localRes)
        .into(imageView);
  }

  /**
   * 通过本地路径加载圆形图片
   *
   * @param context   上下文
   * @param localRes  本地路径
   * @param imageView 图片控件
   */
  public static void displayLocalRoundImage(Context context,
                                            Object localRes, ImageView imageView) {
    RequestOptions options = RequestOptions.circleCropTransform();
    GlideApp.with(context.getApplicationContext())
        .load(localRes)
        .apply(options)
        .into(imageView);
  }

  /**
   * 加载视频缩略图
   *
   * @param context      应用程序上下文,注意不能为空
   * @param imageView    加载转入显示的imageview
   * @param objRes       加载的资源
   * @param defaultResId 加载过程中的默认图片
   */
  public static void displayVideoThunbnailImage(Context context, ImageView imageView, Object objRes,
                                                int defaultResId) {
    // thumbnail(0.5f) first shows a copy at half the target size. For example, a 200px view gets a
    // 100px thumbnail until the full load arrives.
    GlideApp.with(context.getApplicationContext())
        .load(objRes)
        .thumbnail(0.5f)
        .placeholder(defaultResId)
        .error(defaultResId)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.NORMAL)
        .into(imageView);
  }

}
