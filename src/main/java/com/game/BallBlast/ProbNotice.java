/*
 * Places a draggable floating icon over an activity's decor view; tapping it toggles a scrollable
 * text box beside it, and after a drag the icon snaps to the nearer side edge. Views are built
 * lazily on the first show() and reused after that. Adding and removing the container and ending
 * fade-outs are posted as ProbNoticeAction objects with a numeric code, which call back in through
 * the static run* methods; the icon's click likewise arrives through IconClickListener.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gameld.sdkb2.mi.StringFog;
import com.welvalor.kpl.IconClickListener;
import com.welvalor.kpl.ProbNoticeAction;

public class ProbNotice {
    private final Activity context;
    /**
     * Null until the first show(); it also serves as the flag that setupViews() has already run.
     */
    private ViewGroup decorView;
    private FrameLayout container;
    private ImageView iconView;
    private ScrollView scrollView;
    private TextView infoView;
    private String infoText;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    public ProbNotice(Activity context, String info) {
        this.context = context;
        this.infoText = info;
    }

    // 显示图标和容器
    public void show() {
        show(null);
    }

    // 显示图标和容器
    public void show(String info) {
        // 初始化时获取顶级视图
        if (this.decorView == null) {
            this.decorView = (ViewGroup) context.getWindow().getDecorView();
            setupViews();
        }

        // Null or empty info keeps the current text, so show() alone re-displays the last message.
        if (info != null && !info.isEmpty()) {
            this.infoText = info;
            infoView.setText(info);
        }

        // Only a detached container is re-added, because adding a view that already has a parent
        // throws IllegalStateException.
        if (container.getParent() == null) {
            decorView.post(new ProbNoticeAction(this, 2));
        }
    }

    // 隐藏图标和容器
    public void hide() {
        // Needs a prior show(), which creates container; without one this line throws
        // NullPointerException.
        if (container.getParent() != null) {
            // 先隐藏信息框
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new ProbNoticeAction(this, 0)).start();
            }

            // The container action is posted right away rather than after the 200 ms fade.
            decorView.post(new ProbNoticeAction(this, 1));
        }
    }

    private void setupViews() {
        // 创建主容器
        container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(containerParams);

        // 创建图标
        iconView = new ImageView(context);
        int resId = context.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), context.getPackageName());
        if (resId > 0) {
            iconView.setImageResource(resId);
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image);
        }

        // 58 dp converted to pixels; for example, at density 2.0 this is 116 px.
        int iconSize = dp2px(58);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = 0;
        // Starts the icon at the left edge, 70% of the way down the screen: 1400 px on a 2000 px
        // tall display.
        iconParams.topMargin = (int) (getScreenHeight() * 0.7);
        iconView.setLayoutParams(iconParams);
        container.addView(iconView);

        // 创建信息框
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        infoView = new TextView(context);
        // ARGB with alpha 0xCC, giving a mostly opaque white behind the black text.
        infoView.setBackgroundColor(0xCCFFFFFF);
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);
        scrollView.addView(infoView);
        // Hidden until the icon is tapped; toggleInfoBox() sets its size and position at that
        // point.
        scrollView.setVisibility(View.GONE);
        container.addView(scrollView);

        iconView.setOnClickListener(new IconClickListener(this));

        setupDragLogic();

        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int origX, origY;
            private boolean isDragging = false;

            // Handles the whole gesture itself: a move under 5 px on both axes still counts as a
            // tap, while a larger one drags the icon by changing its margins.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = params.leftMargin;
                        origY = params.topMargin;
                        isDragging = false;
                        // Returning true on down is needed to receive the later MOVE and UP events
                        // of this gesture.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            return true; // 信息框显示时不处理拖动
                        }

                        int deltaX = (int) (event.getRawX() - downX);
                        int deltaY = (int) (event.getRawY() - downY);

                        // Once either axis passes 5 px, isDragging stays true until the next
                        // ACTION_DOWN.
                        if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                            isDragging = true;
                        }

                        if (isDragging) {
                            // Clamped so the icon stays fully on screen; for example, width 1080,
                            // icon 150, origX 0 and deltaX 1200 give min(1200, 930) = 930.
                            params.leftMargin = Math.max(0, Math.min(
                                    origX + deltaX,
                                    getScreenWidth() - v.getWidth()
                            ));
                            params.topMargin = Math.max(0, Math.min(
                                    origY + deltaY,
                                    getScreenHeight() - v.getHeight()
                            ));
                            v.setLayoutParams(params);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (!isDragging) {
                            // A tap is forwarded as a click, which reaches IconClickListener.
                            iconView.performClick();
                        } else {
                            // 吸附左右逻辑
                            if (params.leftMargin + v.getWidth() / 2 < getScreenWidth() / 2) {
                                // Reached when the icon's centre is left of the screen's centre:
                                // leftMargin 400 and width 150 give 475 < 540 on a 1080 px screen,
                                // so it snaps to 0.
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = getScreenWidth() - v.getWidth();
                            }
                            v.setLayoutParams(params);
                            iconView.bringToFront();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Positions the box level with the icon, on the icon's side facing the screen centre, then
     * fades it in over 200 ms, or fades it out when it is already showing.
     */
    private void toggleInfoBox() {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Measuring with 0 specs (UNSPECIFIED) yields the text's unwrapped width, which is then
        // capped at 70% of the screen: 756 px on a 1080 px display.
        infoView.measure(0, 0);
        scrollParams.width = Math.min(
                infoView.getMeasuredWidth(),
                (int) (getScreenWidth() * 0.7)
        );

        scrollParams.topMargin = iconParams.topMargin;
        if (iconParams.leftMargin + iconView.getWidth() / 2 < getScreenWidth() / 2) {
            scrollParams.leftMargin = iconParams.leftMargin + iconView.getWidth();
        } else {
            // On the right half the box ends at the icon's left edge; for example, an icon at 930
            // with a 756 px box gives leftMargin 174.
            scrollParams.leftMargin = iconParams.leftMargin - scrollParams.width;
        }

        scrollView.setLayoutParams(scrollParams);

        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new ProbNoticeAction(this, 3))
                    .start();
        } else {
            // Alpha is zeroed before VISIBLE so the box doesn't flash at full opacity before the
            // fade starts.
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        }
    }

    private void collapseInfoBox() {
        scrollView.setVisibility(View.GONE);
    }

    private void hideContainer() {
        decorView.removeView(container);
    }

    private void hideScrollView() {
        scrollView.setVisibility(View.GONE);
    }

    private void showContainer() {
        decorView.addView(container);
        container.bringToFront();
        iconView.bringToFront();
    }

    private void onIconClick(View v) {
        toggleInfoBox();
    }

    // 辅助方法
    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Both screen helpers read the system resources' display metrics, not the activity's.
     */
    private int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    // Entry points for the click listener and posted actions
    public static void runCollapseInfoBox(ProbNotice notice) {
        notice.collapseInfoBox();
    }

    public static void runHideContainer(ProbNotice notice) {
        notice.hideContainer();
    }

    public static void runHideScrollView(ProbNotice notice) {
        notice.hideScrollView();
    }

    public static void runShowContainer(ProbNotice notice) {
        notice.showContainer();
    }

    public static void runIconClick(ProbNotice notice, View view) {
        notice.onIconClick(view);
    }

}
