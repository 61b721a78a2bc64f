/*
 * Full-screen image previewer. It reads an "images" list or a single "oneImage" path from the
 * Intent, shows them in a ViewPager of zoomable views, and opens at the "position" extra (default
 * 0). MyPagerAdapter inflates one page per path on demand and removes it when the pager discards
 * it.
 */
package com.lanvifen.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvifen.tool.AndroidUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.view.ImageViewZoom;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {
    private String oneImage;
    private ArrayList<String> mimages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initTitleIcon("图片预览", 1, 0, 0);
        mimages = getIntent().getStringArrayListExtra("images");
        oneImage = getIntent().getStringExtra("oneImage");
        // When no list is passed, the single image becomes a one-element list.
        if (mimages == null) {
            mimages = new ArrayList<>();
            mimages.add(oneImage);
        }
        // Drops the "addphoto" entry so it is not shown as an image; List.remove(Object) removes
        // only its first occurrence.
        if (mimages.contains("addphoto")) {
            mimages.remove("addphoto");
        }
        ViewPager image_vp_images = (ViewPager) findViewById(R.id.image_vp_images);
        image_vp_images.setAdapter(new MyPagerAdapter());
        image_vp_images.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }


    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mimages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.image_vp_item, container, false);
            ImageViewZoom image_iv_image = (ImageViewZoom) view.findViewById(R.id.image_iv_image);
            String path = mimages.get(position);
            // The 2 and 1 arguments to getScreenSize feed the maximum height and maximum width
            // respectively.
            image_iv_image.setMaxHeight(AndroidUtil.getScreenSize(self, 2));
            image_iv_image.setMaxWidth(AndroidUtil.getScreenSize(self, 1));
            image_iv_image.setAdjustViewBounds(false);
            if (path.contains("/storage") && !path.contains("file://")) {
                path = "file://" + path;
                ImageLoaderUtil.getInstance().setImage(path, image_iv_image);
            } else {
                ImageLoaderUtil.getInstance().setImagebyurl(path, image_iv_image);
            }

            // Zoom is limited to between half size and four times.
            image_iv_image.setMaxZoom(4);
            image_iv_image.setMinZoom(0.5f);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
