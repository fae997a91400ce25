/*
 * Shows a row of images that pages itself on a timer and wraps from the last image back to the
 * first. Callers set the loader and the URLs, then call start, which builds one ImageView per
 * page, hands them to the adapter, moves to the first real page and schedules autoPlayTask. The
 * pager's listener keeps currentItem up to date and moves the pager off the extra end pages.
 * autoPlayTask reads currentItem to step forward, and touches and detaching cancel or reschedule
 * it.
 */
package com.lanrerex.myshop.sourceslib.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner that loops. With more than one image the pager holds one extra page at each end
 * (the last image before the first and the first after the last) and jumps over them when a swipe
 * settles there. The page change listener gets the pager's own positions, so image i is reported
 * as page i + 1. Pages are drawn by the ImageLoader; autoplay is on unless turned off.
 */
public class CustomBanner extends FrameLayout {

    /**
     * Milliseconds between autoplay steps, and also the wait after a finger lifts before the next
     * step.
     */
    private static final int DELAY_TIME = 3000;

    private final ViewPager viewPager;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isAutoPlay = true;
    /**
     * Number of real images, fixed when start runs. With more than one image the pager has count +
     * 2 pages; for example, images a, b, c give the pages c, a, b, c, a.
     */
    private int count;
    /**
     * Pager position last reported as selected; autoplay steps forward from it.
     */
    private int currentItem;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The task posts itself again after each run, so it repeats until autoplay is turned
            // off or fewer than two images remain. With 3 images it goes from position 3 to 4, the
            // copy of the first image, and the idle jump then moves it to 1.
            if (count > 1 && isAutoPlay) {
                viewPager.setCurrentItem(currentItem + 1);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // This must be stored before the scroll goes idle, because the end-page check
                // reads it.
                currentItem = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on an extra end page, the pager jumps to the real page of
                // the same image, which reports that page as selected.
                if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentItem == 0) {
                        // With 3 images, position 0 moves to 3 and position 4 moves to 1.
                        viewPager.setCurrentItem(count, false);
                    } else if (currentItem == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Takes the image URLs; start shows them.
     */
    public void setImages(List<?> images) {
        // Only the URL list changes here; the pages and count stay as they are until start runs
        // again. A null list leaves no images.
        imageUrls.clear();
        if (images != null) {
            for (Object image : images) {
                imageUrls.add(String.valueOf(image));
            }
        }
    }

    /**
     * Turning this off ends autoplay at the task's next run, because run checks the flag. Turning
     * it back on starts again only through startAutoPlay.
     */
    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Builds the pages from the images and shows the first one, then starts autoplay.
     */
    public void start() {
        count = imageUrls.size();
        imageViews.clear();
        if (count > 1) {
            // Page 0 is a copy of the last image.
            imageViews.add(createImageView(imageUrls.get(count - 1)));
            for (String url : imageUrls) {
                imageViews.add(createImageView(url));
            }
            imageViews.add(createImageView(imageUrls.get(0)));
        } else if (count == 1) {
            imageViews.add(createImageView(imageUrls.get(0)));
        }
        // A new adapter on each call makes the pager drop the old pages.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (count > 1) {
            // This skips the leading extra page. A single image stays at position 0, and no images
            // give an empty pager.
            viewPager.setCurrentItem(1, false);
        }
        startAutoPlay();
    }

    private ImageView createImageView(String url) {
        // Without a loader the ImageView stays blank, because nothing displays the URL.
        ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), url, imageView);
        }
        return imageView;
    }

    private void startAutoPlay() {
        // Removing the pending task first keeps repeated calls from queuing two timers.
        removeCallbacks(autoPlayTask);
        if (isAutoPlay && count > 1) {
            postDelayed(autoPlayTask, DELAY_TIME);
        }
    }

    /**
     * Autoplay pauses while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A press cancels the next step, and release or cancel reschedules it with the
                // full delay.
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        // The event still reaches the pager, so swiping keeps working while autoplay is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, the view has no step left pending; only start or a new touch schedules
        // one again.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This is count + 2 pages for several images, 1 page for one image and 0 for none.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // the same object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each position has one fixed ImageView. destroyItem removes it from the container, so
            // it can be added again when the page returns.
            ImageView view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
