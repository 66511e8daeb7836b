/*
 * Empty @GlideModule that lets Glide's annotation processor generate the GlideApp entry point.
 */
package cn.garsalix.cattranslator.function.img.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideConfigModule extends AppGlideModule {

}
