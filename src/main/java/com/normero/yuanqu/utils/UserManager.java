/*
 * Lazily created singleton, tied to the MyApp context, that stores login data through SpUtils and
 * loads images with Glide. The token, business flag and user info are kept under the fixed keys
 * "Token", "Business" and "UserInfo", and clearLoginData removes all three. The image methods
 * share one static RequestOptions and mostly apply TopHalfCircleTransformation with a placeholder.
 * getInstance reads MyApp.getInstance(), so it must first run after MyApp.onCreate.
 */
package com.normero.yuanqu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.normero.yuanqu.R;
import com.normero.yuanqu.bean.ResultBean;
import com.normero.yuanqu.ui.adapter.ComicDetailsAdapter;
import com.normero.yuanqu.ui.tools.MyApp;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserManager {

    private static UserManager INSTANCE;
    private Context mContext;

    /**
     * Built once, together with INSTANCE, and applied last in several image requests.
     */
    private static RequestOptions options;

    // 私有化构造方法
    private UserManager(Context context) {
        this.mContext = context;
    }

    /**
     * The first call creates both the instance and the shared options; every later call returns
     * the same instance.
     */
    public static UserManager getInstance() {
        //单例模式
        if (null == INSTANCE) {
            INSTANCE = new UserManager(MyApp.getInstance());
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        }
        return INSTANCE;
    }


    /**
     * 是否登录
     */
    public boolean isLogin() {
        // The user counts as logged in only when a non-empty token is stored; saveToken stores ""
        // for null, so a null token reads as logged out.
        if (TextUtils.isEmpty(SpUtils.getString(mContext, "Token", ""))) {
            return false;
        }
        return true;
    }
    public void saveToken(String token){
        SpUtils.putString(mContext,  "Token", token == null ? "" : token);

    }
    public String getToken(){
        return SpUtils.getString(mContext, "Token");

    }
    public void saveBusiness(String Business){
        // A null value is stored as "c", the same default that getBusiness returns when nothing is
        // stored.
        SpUtils.putString(mContext,  "Business", Business == null ? "c" : Business);

    }
    public String getBusiness(){
        return SpUtils.getString(mContext, "Business","c");

    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(ResultBean result) {
        SpUtils.putObject(mContext, "UserInfo", result);
    }





    /**
     * options is applied last, so its ALL disk-cache strategy replaces the RESOURCE strategy set
     * above.
     */
    public void setImage(String url, ImageView imageView, int type) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.zhan)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new TopHalfCircleTransformation(mContext, type))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same as setImage, but the image is decoded at 200 x 200 pixels.
     */
    public void setImage1(String url, ImageView imageView , int type) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.zhan)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new TopHalfCircleTransformation(mContext, type))
                .apply(options)
                .into(imageView);
    }

    /**
     * The image keeps a 500-pixel width and its original height. No shared options are applied, so
     * Glide's default caching is used.
     */
    public void setImagePic(String url, ImageView imageView, int type, ComicDetailsAdapter.OnItemClickListener listener) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.zhan)
                .override(500, Target.SIZE_ORIGINAL)
                .transform(new TopHalfCircleTransformation(mContext, type))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal failure handling after the
                    // caller has been told.
                    listener.picLoadError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Blurs with radius 10 after downsampling by 3, and uses no placeholder or shared options.
     */
    public void setImage(String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 3)))
                .into(imageView);
    }

    //播放gif
    public void setGif(int url, ImageView imageView) {
        // url here is an int resource id, loaded as an animated GIF.
        Glide.with(mContext)
                .asGif()
                .load(url)
                .into(imageView);
    }

    public void setImageRadius(String url, ImageView imageView, int type) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.zhan)
                .override(1024, 1024)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new TopHalfCircleTransformation(mContext, type, true))
                .apply(options)
                .into(imageView);

    }

    /**
     * Builds the same request as setImage1.
     */
    public void setImageCatalogue(String url, ImageView imageView, int type) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.zhan)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new TopHalfCircleTransformation(mContext, type))
                .apply(options)
                .into(imageView);
    }

    /**
     * 清除用户登录数据
     */
    public void clearLoginData() {
        // Removes the three keys this class writes, so isLogin returns false afterwards.
        SpUtils.clearData(mContext, "Token");
        SpUtils.clearData(mContext, "UserInfo");
        SpUtils.clearData(mContext, "Business");
    }

}
