/*
 * Empty AppGlideModule whose annotation lets Glide's annotation processor generate the GlideApp
 * API.
 */
package development.ultimapp.footballnewsderby;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class ModuleGlide extends AppGlideModule {

}
