package com.previewlibrary;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for ZoomPreviewPicture's preview screen (com.previewlibrary, not served by any
 * reachable registry), opened by GPreviewBuilder: the pictures full screen on black, one per
 * page, loaded through the app's IZoomMediaLoader (see ZoomMediaLoader). It opens zooming out of
 * the first picture's thumbnail, shows "current/total" when asked, and closes on a tap when
 * single fling is on. Must be declared in AndroidManifest.xml.
 */
public class GPreviewActivity extends FragmentActivity {

    static final String EXTRA_URLS = "com.previewlibrary.urls";
    static final String EXTRA_START_BOUNDS = "com.previewlibrary.start_bounds";
    static final String EXTRA_INDEX = "com.previewlibrary.index";
    static final String EXTRA_SINGLE_FLING = "com.previewlibrary.single_fling";
    static final String EXTRA_SHOW_NUMBER = "com.previewlibrary.show_number";

    private static final String LOADER_FRAGMENT_TAG = "com.previewlibrary.loader";

    /**
     * A view-less fragment that gives the loader's requests this screen's lifecycle.
     */
    public static class LoaderFragment extends Fragment {
    }

    private IZoomMediaLoader loader;
    private Fragment loaderFragment;
    private ArrayList<String> urls;
    private boolean singleFling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        loader = ZoomMediaLoader.getInstance().getLoader();
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (loader == null || urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), urls.size() - 1));

        loaderFragment = getSupportFragmentManager().findFragmentByTag(LOADER_FRAGMENT_TAG);
        if (loaderFragment == null) {
            loaderFragment = new LoaderFragment();
            getSupportFragmentManager().beginTransaction().add(loaderFragment, LOADER_FRAGMENT_TAG).commitNow();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        pager.setCurrentItem(index);
        root.addView(pager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (getIntent().getBooleanExtra(EXTRA_SHOW_NUMBER, false)) {
            final TextView number = new TextView(this);
            number.setTextColor(Color.WHITE);
            number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            number.setPadding(padding, padding, padding, padding);
            root.addView(number, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            number.setText(numberText(index));
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    number.setText(numberText(position));
                }
            });
        }
        setContentView(root);

        if (savedInstanceState == null) {
            zoomFrom(pager, (Rect) getIntent().getParcelableExtra(EXTRA_START_BOUNDS));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loader != null && loaderFragment != null) {
            loader.onStop(loaderFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null && isFinishing()) {
            loader.clearMemory(getApplicationContext());
        }
    }

    private String numberText(int position) {
        return String.format(Locale.ROOT, "%d/%d", position + 1, urls.size());
    }

    /**
     * Starts the pager scaled onto the thumbnail's screen rectangle and grows it to full size.
     */
    private void zoomFrom(final View view, final Rect bounds) {
        if (bounds == null || bounds.isEmpty()) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return true;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                view.setPivotX(0);
                view.setPivotY(0);
                view.setScaleX((float) bounds.width() / view.getWidth());
                view.setScaleY((float) bounds.height() / view.getHeight());
                view.setTranslationX(bounds.left - location[0]);
                view.setTranslationY(bounds.top - location[1]);
                view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(250).start();
                return true;
            }
        });
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(GPreviewActivity.this);
            // This is a plain ImageView, so the pictures cannot be pinch-zoomed, unlike in the
            // real preview.
            ImageView imageView = new ImageView(GPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final ProgressBar progressBar = new ProgressBar(GPreviewActivity.this);
            page.addView(progressBar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (singleFling) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This closes without zooming back into the thumbnail, unlike the real
                        // preview.
                        finish();
                    }
                });
            }
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                }
            };
            String url = urls.get(position);
            if (url != null && url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                loader.displayGifImage(loaderFragment, url, imageView, target);
            } else {
                loader.displayImage(loaderFragment, url, imageView, target);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
