/*
 * Draws a strip of video thumbnails under a row of time labels and lets the user pick times on it
 * by dragging, in one of three modes: trim keeps the span between two handles, cut grows two
 * rectangles inward from the ends and totals the time they cover, and split places a single
 * divider line. Every horizontal position maps to time as (x - padding) / length * totalTime,
 * where length is the track width between the two paddings. On each gesture, checkTouch records
 * which part is grabbed, move turns the finger offset into pixel offsets and listener callbacks,
 * and onDraw rebuilds handle bounds, hit rectangles, times and labels from those offsets. Hit
 * tests and range values therefore use the geometry of the last drawn frame. onSizeChanged must
 * run before the strip draws, since it sets length, the slot width and the one-second distance and
 * then fires onSizeReady; setTime, setTotalTime and updateProgress feed times in from the caller.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VideoTrimView extends View {

    //修剪
    public static final int MODE_TRIM = 0;
    /**
     * Cut mode keeps two rectangles anchored at the track ends and split mode keeps one vertical
     * divider; setMode switches among the three values, and onDraw, move, checkTouch and
     * caculateProgress each branch on them.
     */
    public static final int MODE_CUT = 1;
    public static final int MODE_SPLIT = 2;
    /**
     * Thumbnail frames laid out left to right in equal slots; a raw List whose entries onDraw
     * casts to Bitmap.
     */
    private List mBitmaps;
    private Paint mCutModeRectPaint;
    private Paint mTextPaint;
    private Paint mBitmapPaint;
    private int mode = MODE_TRIM;
    private onSizeReadyListener mOnSizeReadyListener;
    private boolean isPlay = false;
    private int width;
    private int height;
    /**
     * Track width in pixels, width minus padding on both sides; it stays 0 until onSizeChanged, so
     * setTime and setCurLeftX give 0 offsets before layout.
     */
    private int length;
    /**
     * Width of one time slot, length divided by the video's whole seconds capped at 15; it also
     * sizes the cut-mode rectangles, and while it is 0 onDraw draws nothing.
     */
    private int bitmapWidth;
    private String start;
    private String end;
    private float curX;
    /**
     * Margin on each side of the track where the handles and labels overhang.
     */
    private int padding;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private int iconWidth;
    private float curY;
    private boolean leftTouch;
    private boolean rightTouch;
    private float lastDownX;
    /**
     * Playback position passed to updateProgress, in the same units as totalTime.
     */
    private long curProgress;
    private long totalTime;
    private int paddingBottom;
    private int textPaddingBom;
    /**
     * Offset of the handle being dragged since ACTION_DOWN; ACTION_UP folds it into the committed
     * offsets and sets it back to 0.
     */
    private float leftPushX;
    private float rightPushX;
    public onSeekToProgressListener mOnSeekToProgressListener;
    /**
     * Indicator position in pixels from the track start (x - padding), set by updateProgress or by
     * dragging and clamped in move.
     */
    private float scrollProgress;
    /**
     * Indicator hit box as of the last draw; checkTouch and move read it.
     */
    private Rect mIndicateRect;
    private boolean isProgressTouch;
    private int bitmapHeight;
    private Rect bitmapRect;
    private float lastDownY;
    private Drawable indiciteIcon;
    private float curProgressX;
    private long curTotalTime;
    private long startTime;
    private long endTime;
    /**
     * Selection bounds converted to time by setMinRange and setMaxRange during onDraw.
     */
    private long min;
    private long max;
    /**
     * Sum of committed drag offsets; cut mode adds these to the live offsets when sizing its
     * rectangles.
     */
    private float oldLeftPushX;
    private float oldRightPushX;
    private String cutTotal;
    /**
     * Committed trim offsets in pixels: curLeftX measured inward from the track start, curRightX
     * inward from the track end; trim drawing adds the live offsets to them.
     */
    private int curLeftX;
    private int curRightX;
    private float oneSecondDistance;
    private Rect cutLeftRect;
    private Rect cutRightRect;
    private boolean isTouchMode = false;
    /**
     * Current drag offset from move; for handles it is measured from the ACTION_DOWN point, for
     * the indicator it is the step since the previous move event.
     */
    float pushX = 0;
    /**
     * Inner edges of the cut rectangles at the start of a gesture, used by move to work out how
     * far a rectangle may travel before meeting the other.
     */
    int lastLeftRectRight = 0;
    int lasstRightRectLeft = 0;
    private Paint mCutProgressLinePaint;
    private Paint mCutIndicatePaint;
    private Rect splitRect;
    private Rect spliteTouchRect;
    private boolean splitTouch;
    /**
     * Divider X, taken from the finger's raw X while dragging and reset to the view's middle on
     * every size change.
     */
    private float spliteCurX;
    private String curTime;
    private Context mContext;
    private long splitCurTime;
    private int cutIndicateRadius;


    public VideoTrimView(Context context) {
        this(context, null);
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }

    /**
     * Sets oneSecondDistance, the pixel width of one second on the track, used by move and
     * onTouchEvent to keep the trim handles at least that far apart.
     */
    private void caculateOneSecondDistance() {
        // The one-second span is the difference of two parsed time strings, and the ratio is
        // rounded up to two decimals: if one second parses as 1000 and endTime is 30000, 0.0333
        // becomes 0.04, giving 24 px on a 600 px track.
        long currentTime =  FfmpegUtil.formateStringToLong("00:01.0", "mm:ss.S") - FfmpegUtil.formateStringToLong("00:00.0", "mm:ss.S");
        BigDecimal mCurrentTime = new BigDecimal(String.valueOf(currentTime));
        BigDecimal mTotalTIme = new BigDecimal(String.valueOf(endTime - FfmpegUtil.formateStringToLong("00:00.0", "mm:ss.S")));
        // With a zero span the previous distance is kept.
        if (!mTotalTIme.equals(BigDecimal.ZERO)) {
            oneSecondDistance = mCurrentTime.divide(mTotalTIme, 2, RoundingMode.UP).floatValue() * length;
        }
    }


    /**
     * 根据触摸位置计算进度
     *
     * @return caculateProgress
     */
    private long caculateProgress() {

        // Within each mode the flags are tested in order, so when several are set the last
        // matching test decides the result.
        long progress = 0;
        if (mode == MODE_TRIM) {
            // While the left handle moves, the indicator is carried to the handle's inner edge:
            // totalTime times the edge ratio, divided by totalTime again and scaled by length, is
            // the edge's offset from the track start.
            if (leftTouch) {
                // Edge ratios under 0.02 leave progress at 0, so the start snaps to the beginning;
                // for example, length 600, padding 90 and edge 210 give 0.2, so totalTime 10000
                // yields 2000.
                if (BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length) >= 0.02) {
                    progress = (long) (totalTime * (double) BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length));
                }
                //同步滚动进度 scrollProgress
                scrollProgress = BigDecimalUtils.divide_5(totalTime * BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length), totalTime
                ) * length;
            }
            if (rightTouch) {


                // Past 0.98 of the track the end snaps to totalTime.
                if (BigDecimalUtils.divide_5(rightDrawable.getBounds().left - padding, length) <= 0.98) {
                    progress = (long) (totalTime * (double) BigDecimalUtils.divide_5(rightDrawable.getBounds().left - padding, length));
                } else {
                    progress = totalTime;
                }

            }
            if (isProgressTouch) {
                // The indicator's time uses scrollProgress plus half the drawn indicator width,
                // over length.
                progress = (long) (totalTime * BigDecimalUtils.divide_5(scrollProgress + (mIndicateRect.right - mIndicateRect.left) / 2f, length));
            }

            Log.i("test", "caculateProgress->scrollProgress:" + scrollProgress);

        } else if (mode == MODE_CUT) {
            // Cut mode maps the left rectangle's right edge and the right rectangle's left edge
            // directly, with no snapping.
            if (leftTouch) {
                progress = (long) (totalTime * BigDecimalUtils.divide_5(cutLeftRect.right - padding, length));
            }
            if (rightTouch) {
                progress = (long) (totalTime * BigDecimalUtils.divide_5((cutRightRect.left - padding), (length)));

            }

            if (isProgressTouch) {
                progress = (long) (totalTime * (BigDecimalUtils.divide_5((scrollProgress + (mIndicateRect.right - mIndicateRect.left) / 2f), (length))));
            }
        } else if (mode == MODE_SPLIT) {
            LogUtils.d("VideoTrimViw===", "spliteTouchRect.left==" + spliteTouchRect.left + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
            // In split mode isProgressTouch means the divider is held and is read at the centre of
            // its touch box, while splitTouch means the playback indicator is held.
            if (isProgressTouch) {
                progress = (long) (totalTime * (BigDecimalUtils.divide_5((long) ((spliteTouchRect.left + spliteTouchRect.right) / 2f - padding), length)));
            }
            if (splitTouch) {
                progress = (long) (totalTime * (BigDecimalUtils.divide_5((long) (scrollProgress + (mIndicateRect.right - mIndicateRect.left) / 2f), (length))));

            }
        }


        // Stays 0 when no flag matched.
        return progress;

    }

    /**
     * 检测是否触发事件
     *
     * @param x :
     * @param y :
     */
    private void checkTouch(float x, float y) {
        // Sets the grab flags for a touch at (x, y) from the rectangles drawn last; move and
        // onTouchEvent act on those flags.
        switch (mode) {
            case MODE_TRIM:
                Rect leftRect = leftDrawable.getBounds();
                Rect rightRect = rightDrawable.getBounds();
                // Each handle's hit area is widened by half a handle width on both sides; the left
                // handle is tested first, so where the widened areas overlap the left one wins.
                int factor = leftRect.width() / 2;
                if (x >= leftRect.left - factor && x <= leftRect.right + factor && y >= leftRect.top && y <= leftRect.bottom) {
                    leftTouch = true;
                    return;
                }
                leftTouch = false;
                if (x >= rightRect.left - factor && x <= rightRect.right + factor && y >= rightRect.top && y <= rightRect.bottom) {
                    rightTouch = true;
                    return;
                }
                rightTouch = false;
                // The indicator's hit box is widened by 20 px on each side.
                if (x >= mIndicateRect.left - 20 && x <= mIndicateRect.right + 20 && y >= mIndicateRect.top && y <= mIndicateRect.bottom) {
                    isProgressTouch = true;
                } else {
                    isProgressTouch = false;
                }
                break;
            case MODE_CUT:
                // Once one rectangle has shrunk to zero width and touches the other, only the
                // other can be grabbed wherever the finger lands: a collapsed left rectangle
                // forces a right grab, and a collapsed right one forces a left grab.
                if (cutLeftRect.right <= cutLeftRect.left && cutRightRect.left <= cutLeftRect.right) {
                    rightTouch = true;
                    leftTouch = false;
                    return;
                }
                if (cutRightRect.left >= cutRightRect.right && cutLeftRect.right >= cutRightRect.left) {
                    leftTouch = true;
                    rightTouch = false;
                    return;
                }
                //left
                if (x >= cutLeftRect.right - iconWidth * 2 && x <= cutLeftRect.right + iconWidth * 2 && y >= cutLeftRect.top && y < cutLeftRect.bottom) {
                    leftTouch = true;
                    return;
                }
                leftTouch = false;
                //right
                if (x >= cutRightRect.left - iconWidth * 2 && x <= cutRightRect.left + iconWidth * 2
                        && y >= cutRightRect.top && y <= cutRightRect.bottom) {
                    rightTouch = true;
                } else {
                    rightTouch = false;
                }
                //Indicate
                if (x >= mIndicateRect.left - 20 && x <= mIndicateRect.right + 20 && y >= mIndicateRect.top && y <= mIndicateRect.bottom) {
                    isProgressTouch = true;
                } else {
                    isProgressTouch = false;
                }

                break;
            case MODE_SPLIT:
                // Divider and indicator are tested separately, so both flags can be set together.
                if (x >= spliteTouchRect.left && x <= spliteTouchRect.right && y >= spliteTouchRect.top && y <= spliteTouchRect.bottom) {
                    isProgressTouch = true;
                } else {
                    isProgressTouch = false;
                }

                //Indicate
                if (x >= mIndicateRect.left - 20 && x <= mIndicateRect.right + 20 && y >= mIndicateRect.top && y <= mIndicateRect.bottom) {
                    splitTouch = true;
                } else {
                    splitTouch = false;
                }

                break;
        }
    }

    /**
     * 距离转进度
     *
     * @param distance : 距离
     * @return long
     */
    private long distance2Progress(long distance) {
        // Converts a pixel distance from the track start into time as totalTime * distance /
        // length; 150 px on a 600 px track of 10000 gives 2500.
        LogUtils.d("distance2Progress", "distance===" + distance + ", length==" + length);
        return (long) (totalTime * BigDecimalUtils.divide_5(distance, length));
    }

    /**
     * Builds the paints, dp-based sizes and drawables once per view instance.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(FfmpegUtil.dp2px(context, 3));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(FfmpegUtil.sp2px(context, 10));
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mCutModeRectPaint = new Paint();
        mCutModeRectPaint.setAntiAlias(true);
        mCutModeRectPaint.setColor(getResources().getColor(R.color.vt_theme_color));
        mCutModeRectPaint.setStrokeWidth(FfmpegUtil.dp2px(getContext(), 2));
        mCutModeRectPaint.setStyle(Paint.Style.STROKE);

        mCutIndicatePaint = new Paint();
        mCutIndicatePaint.setAntiAlias(true);
        mCutIndicatePaint.setColor(getResources().getColor(R.color.vt_theme_color));

        padding = FfmpegUtil.dp2px(context, 30);
        iconWidth = FfmpegUtil.dp2px(getContext(), 16);
        textPaddingBom = FfmpegUtil.dp2px(getContext(), 13);
        cutIndicateRadius = FfmpegUtil.dp2px(getContext(), 10);
        indiciteIcon = context.getResources().getDrawable(R.drawable.vt_indicate);
        leftDrawable = context.getResources().getDrawable(R.drawable.vt_cut_left);
        rightDrawable = context.getResources().getDrawable(R.drawable.vt_cut_right);
        // Allocated empty here because onTouchEvent and checkTouch read these rectangles before
        // onDraw first fills them.
        cutLeftRect = new Rect();
        cutRightRect = new Rect();
        splitRect = new Rect();
        spliteTouchRect = new Rect();
        mIndicateRect = new Rect();
        bitmapRect = new Rect();

    }

    /**
     * Applies the drag to whatever checkTouch flagged, using the argument as the reference X;
     * returning false makes onTouchEvent skip the redraw.
     */
    private boolean move(float move) {
        if (mode == MODE_TRIM) {
            Rect leftRect = leftDrawable.getBounds();
            Rect rightRect = rightDrawable.getBounds();

            // For handle drags the reference stays at the ACTION_DOWN point, so pushX is the whole
            // drag; indicator drags move the reference to curX below, so there pushX is the step
            // since the previous event.
            pushX = curX - move;
            if (leftTouch) {
                // A rightward drag is capped so at least oneSecondDistance stays between the
                // handles: with length 600, curLeftX 0, curRightX 100, oneSecondDistance 60 and a
                // 500 px drag, 600 - 100 - 500 - 0 = 0 is under 60, so pushX becomes 440.
                if (pushX > 0) {
                    //最后一秒
                    if (length - curRightX - pushX - curLeftX < oneSecondDistance) {
                        pushX = (int) (length - curRightX - oneSecondDistance - curLeftX);
                    }

                } else if (pushX < 0 && (-pushX) > curLeftX) {
                    // A leftward drag past the committed offset would place the handle before the
                    // track start, so it is limited to -curLeftX.
                    pushX = -curLeftX;
                    oldLeftPushX = 0;
                }
                leftPushX = pushX;
                //change progress
                if (mOnSeekToProgressListener != null) {
                    mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                }
            }
            if (rightTouch) {

                // Moving the right handle left is capped the same way to keep one second between
                // the handles; moving it right is limited to curRightX so it stops at the track
                // end.
                if (pushX < 0) {
                    if (length - curRightX + pushX - curLeftX <= oneSecondDistance) {
                        pushX = (int) (-(length - curRightX - oneSecondDistance - curLeftX));
                    }
                } else if (pushX > 0 && pushX > curRightX) {
                    pushX = curRightX;
                }

                rightPushX = pushX;
                //change progress
                if (mOnSeekToProgressListener != null) {
                    mOnSeekToProgressListener.onRightProgress(caculateProgress());
                }
                // Returning here means a right-handle drag never reaches the bound checks or the
                // indicator logic below.
                return true;

            }
            //边界值
            if (leftRect.left < padding - iconWidth) {
                // A handle drawn more than one icon width outside the track zeroes pushX, and that
                // zero is also what ACTION_UP then commits.
                pushX = 0;
            }
            if (rightRect.right > width - padding + iconWidth) {
                pushX = 0;
            }
            if (isProgressTouch) {
                // Moving the reference to the current point makes the next event yield only the
                // new step, which accumulates into scrollProgress.
                lastDownX = curX;
                lastDownY = curY;
                scrollProgress += pushX;
                Log.i("test", "isProgressTouch->scrollProgress:" + scrollProgress);
                /**
                 * 滚动范围限制在两个矩形之间
                 */
                if (pushX > 0 && mIndicateRect.right >= rightDrawable.getBounds().left) {
                    // Keeps the indicator between the handles using their last drawn bounds:
                    // moving right stops at the right handle's inner edge and moving left at the
                    // left handle's inner edge, each converted to an offset from the track start.
                    scrollProgress = rightDrawable.getBounds().left - padding;
                } else if (pushX < 0 && mIndicateRect.left <= leftDrawable.getBounds().right) {
                    scrollProgress = leftDrawable.getBounds().right - padding;
                }


                // With no listener there is nothing to report; returning true still lets the view
                // redraw.
                if (mOnSeekToProgressListener == null) {
                    return true;
                }
                //change progress
                mOnSeekToProgressListener.onProgressTouch();
                // During an indicator drag onProgressTouch is sent before onSeekProgress on every
                // step.
                mOnSeekToProgressListener.onSeekProgress(caculateProgress());
            }

        } else if (mode == MODE_CUT) {
            pushX = curX - move;

            if (leftTouch) {

                if (pushX > 0) {
                    // Once the left rectangle reaches the right one, pushX becomes the gap
                    // measured at ACTION_DOWN and false is returned, so leftPushX keeps its last
                    // value, no redraw is posted, and ACTION_UP commits that gap.
                    if (cutRightRect.left <= cutLeftRect.right) {
                        pushX = cutRightRect.left - lastLeftRectRight;

                        LogUtils.d("pushxxxx", "pushx=" + pushX);

                        return false;

                    }
                } else if (pushX < 0) {
                    // A collapsed left rectangle cannot shrink further; pushX is set to the
                    // distance back to its own left edge and the event ends the same way.
                    if (cutLeftRect.right <= cutLeftRect.left) {
                        pushX = cutLeftRect.left - lastLeftRectRight;
                        return false;

                    }
                }
                leftPushX = pushX;
                //change progress
                if (mOnSeekToProgressListener != null) {
                    mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                }

            }
            if (rightTouch) {
                if (pushX < 0) {
                    // The right rectangle mirrors this: moving left stops at the left rectangle's
                    // inner edge, and moving right stops once it has collapsed at the track end.
                    if (cutLeftRect.right >= cutRightRect.left) {
                        pushX = cutLeftRect.right - lasstRightRectLeft;
                        return false;

                    }
                } else if (pushX > 0) {
                    if (cutRightRect.left >= cutRightRect.right) {
                        pushX = cutRightRect.right - lasstRightRectLeft;
                        return false;

                    }
                }
                rightPushX = pushX;

                //change progress
                if (mOnSeekToProgressListener != null) {
                    mOnSeekToProgressListener.onRightProgress(caculateProgress());
                }
            }
            if (isProgressTouch) {
                lastDownX = curX;
                lastDownY = curY;
                //范围限制
                LogUtils.d("contains", "cutLeftRect==" + cutLeftRect.toString() + ", cutRightRect===" + cutRightRect.toString()
                        + ", mIndicateRect==" + mIndicateRect.toString());

                // Position rules are tried in order. Inside the left rectangle the indicator moves
                // freely, but reaching its inner edge sets scrollProgress to the rectangle width,
                // which equals that edge's offset because the rectangle starts at padding, and
                // reaching its outer edge sets 0.
                if (mIndicateRect.left >= cutLeftRect.left && mIndicateRect.right <= cutLeftRect.right) {
                    scrollProgress += pushX;
                    if (pushX > 0 && mIndicateRect.right >= cutLeftRect.right) {
                        scrollProgress = (cutLeftRect.right - cutLeftRect.left);
                    } else if (pushX < 0 && mIndicateRect.left <= cutLeftRect.left) {
                        scrollProgress = cutLeftRect.left - padding;
                    }

                } else if (mIndicateRect.left >= cutRightRect.left && mIndicateRect.right <= cutRightRect.right) {

                    // Inside the right rectangle the indicator is clamped between that rectangle's
                    // left-edge offset and length (width - 2 * padding).
                    scrollProgress += pushX;
                    if (pushX > 0 && mIndicateRect.right >= cutRightRect.right) {
                        scrollProgress = width - padding * 2;
                    } else if (pushX < 0 && mIndicateRect.left <= cutRightRect.left) {
                        scrollProgress = cutRightRect.left - padding;
                    }

                } else if (mIndicateRect.right > cutLeftRect.right && mIndicateRect.right < cutRightRect.left) {
                    // With the indicator's right edge inside the shaded gap, only leftward steps
                    // are applied.
                    if (pushX < 0) {
                        scrollProgress += pushX;
                    }

                } else if (mIndicateRect.left < cutLeftRect.left) {
                    // Left of the left rectangle, only rightward steps are applied.
                    if (pushX > 0) {
                        scrollProgress += pushX;
                    }

                } else if (mIndicateRect.left < cutRightRect.left && mIndicateRect.left > cutLeftRect.right) {
                    // With the indicator's left edge inside the gap, only rightward steps are
                    // applied.
                    if (pushX > 0) {
                        scrollProgress += pushX;
                    }

                } else if (mIndicateRect.right > cutRightRect.right) {
                    // Past the right rectangle's outer edge, any step is applied.
                    scrollProgress += pushX;
                }


                if (mOnSeekToProgressListener == null) {
                    return true;
                }
                //change progress
                mOnSeekToProgressListener.onProgressTouch();
                mOnSeekToProgressListener.onSeekProgress(caculateProgress());
            }

        } else if (mode == MODE_SPLIT) {
            pushX = curX - move;
            if (isProgressTouch) {
                // The divider follows the finger's raw X directly; onDraw clamps it to the track.
                spliteCurX = curX;
                // At the track start the event ends early with false, so onLeftProgress is not
                // sent and no redraw is posted for it.
                if (pushX < 0) {
                    //左
                    if (splitRect.left <= padding) {
                        pushX = padding - (move) + oneSecondDistance;
                        return false;

                    }
                } else if (pushX > 0) {


                    LogUtils.d("sc", "splitRect.right==" + splitRect.right + ", end==" + (width - padding));
                    // The same early stop applies at the track end, width - padding.
                    if (splitRect.right >= width - padding) {
                        pushX = (width - padding - (move) - oneSecondDistance);
                        return false;

                    }
                }
                leftPushX = pushX;
                //change progress
                if (mOnSeekToProgressListener != null) {
                    // The divider's time is reported through onLeftProgress.
                    mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                }

            }
            if (splitTouch) {
                lastDownX = curX;
                lastDownY = curY;
                // Indicator steps accumulate and are clamped, using the last drawn indicator box,
                // to 0 at the start and length (width - 2 * padding) at the end.
                scrollProgress += pushX;
                if (pushX > 0) {
                    if (mIndicateRect.right >= width - padding) {
                        scrollProgress = width - padding * 2;

                    }
                } else if (pushX < 0) {
                    if (mIndicateRect.left <= padding) {
                        scrollProgress = 0;

                    }

                }


                if (mOnSeekToProgressListener == null) {
                    return true;
                }
                //change progress
                mOnSeekToProgressListener.onProgressTouch();
                mOnSeekToProgressListener.onSeekProgress(caculateProgress());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing draws until layout has run, frames exist and bitmapWidth is non-zero;
        // bitmapWidth stays 0 while endTime is under 1000, since slots count whole seconds.
        if (width == 0 || height == 0) return;
        if (mBitmaps == null || mBitmaps.isEmpty()) return;
        if (bitmapWidth == 0) return;
        /*
        ********************绘制缩略图********************
         */
        if (mode == MODE_CUT || mode == MODE_SPLIT) {
            // mBitmapPaint doubles as the shading paint, so its colour is reset here before the
            // frames are drawn.
            mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
        }
        //绘制多个bitmap
        for (int i = 0; i < mBitmaps.size(); i++) {
            Bitmap mCurBitmap = (Bitmap) mBitmaps.get(i);
            bitmapRect.set(0, 0, 0, 0);
            // Each frame fills a slot of length / frame count, but only while bitmapWidth * (i +
            // 1) fits the track: length 600 and a 10 s video give bitmapWidth 60, and with 12
            // frames the slots are 50 wide, so frames 0 to 9 draw while 10 and 11 are skipped.
            if (bitmapWidth * (i + 1) <= length) {
                int bitmapW = length / mBitmaps.size();
                // Frames start below the label row, at text size plus textPaddingBom.
                RectF rectF = new RectF(i * bitmapW + padding, mTextPaint.getTextSize() + textPaddingBom, bitmapW * (i + 1) + padding, height - paddingBottom);
                canvas.drawBitmap(mCurBitmap, null, rectF, mBitmapPaint);
            }
        }

        int progressLineWidth = FfmpegUtil.dp2px(mContext, 1);
        //绘制两边drawable的背景条
        if (mode == MODE_TRIM) {
            // The outline runs between the handles' inner edges: the start is padding plus the
            // live and committed left offsets, and the end is width - padding moved by the live
            // right offset less the committed one.
            float w = padding + leftPushX + curLeftX;


            canvas.drawRect(w, mTextPaint.getTextSize() + textPaddingBom, width - padding + rightPushX - curRightX, height - paddingBottom - progressLineWidth, mCutModeRectPaint);
            //左侧drawable的位置
            leftDrawable.setBounds((int) (padding - iconWidth + leftPushX + curLeftX), (int) (mTextPaint.getTextSize() + textPaddingBom - progressLineWidth),
                    (int) (padding + leftPushX + curLeftX), height - paddingBottom);
            //右侧drawable的位置
            rightDrawable.setBounds((int) (width - padding + rightPushX - curRightX), (int) (mTextPaint.getTextSize() + textPaddingBom - progressLineWidth),
                    (int) (width - padding + iconWidth + rightPushX - curRightX), height - paddingBottom);
            //设置进度进行时的最大，最小范围限制
            setMinRange(leftDrawable.getBounds().right);
            // The handle bounds set above are what checkTouch, move and caculateProgress read
            // until the next draw; min and max take the times at the inner edges.
            setMaxRange(rightDrawable.getBounds().left);

            //绘制drawable两侧的阴影
            mBitmapPaint.setColor(getResources().getColor(R.color.vt_black_alpha_60));
            // Shading covers the unselected parts on both sides, down to the view bottom.
            canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, leftDrawable.getBounds().right, height, mBitmapPaint);
            canvas.drawRect(rightDrawable.getBounds().left, (mTextPaint.getTextSize() + textPaddingBom), width - padding, height, mBitmapPaint);
            //绘制左右两侧的drawable
            leftDrawable.draw(canvas);
            rightDrawable.draw(canvas);

            mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
            //计算start， end
            if (leftDrawable.getBounds().right <= padding) {
                // Inner edges at or past the track ends map exactly to 0 and totalTime; elsewhere
                // the time is the edge ratio times totalTime.
                startTime = 0;
            } else {
                startTime = (long) (totalTime * BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length));
            }
            if (rightDrawable.getBounds().left >= width - padding) {
                endTime = totalTime;

            } else {
                endTime = (long) (totalTime * BigDecimalUtils.divide_5(rightDrawable.getBounds().left - padding, length));
            }

            // The selected length is recomputed only while paused; during playback cutTotal keeps
            // its last value.
            if (!isPlay) {
                LogUtils.d("videotrimview", "startTime===" + startTime + ", endTime===" + endTime);
                //计算选中的时长
                if (endTime <= startTime) {
                    cutTotal = FfmpegUtil.format(0L, "mm:ss.S");
                } else {
                    // Values under 3600000 are formatted as mm:ss.S and larger ones with
                    // FfmpegUtil.mm2hsm; the result is cut to 7 characters for the label.
                    long selected = endTime - startTime;
                    if (selected < 3600000) {
                        cutTotal = FfmpegUtil.format(selected, "mm:ss.S");
                    } else {
                        cutTotal = FfmpegUtil.mm2hsm(selected);
                    }
                    if (cutTotal.length() > 7) {
                        cutTotal = cutTotal.substring(0, 7);
                    }
                }
            } else {

                //计算indicate的位置
                if (!leftTouch && !rightTouch) {
                    // The indicator is drawn at padding + scrollProgress only while no handle is
                    // held, and mIndicateRect copies its bounds for hit testing.
                    int iconBottom = leftDrawable.getBounds().bottom;
                    int iconHeight = indiciteIcon.getIntrinsicHeight();
                    int iconWidth = indiciteIcon.getIntrinsicWidth();
                    indiciteIcon.setBounds((int) (padding - (iconWidth / 2) + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + (iconWidth / 2) + scrollProgress), height);
                    mIndicateRect.set((int) (padding - (iconWidth / 2) + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + (iconWidth / 2) + scrollProgress), height);
                    indiciteIcon.draw(canvas);
                }

                curTime = FfmpegUtil.format(curProgress, "mm:ss.S");
                if (curTime.length() > 7) {
                    curTime = curTime.substring(0, 7);
                }

            }
            // Start and end labels follow the same format and 7-character rule as the total.
            if (startTime < 3600000) {
                start = FfmpegUtil.format(startTime, "mm:ss.S");
            } else {
                start = FfmpegUtil.mm2hsm(startTime);
            }
            if (start.length() > 7) {
                start = start.substring(0, 7);
            }
            if (endTime < 3600000) {
                end = FfmpegUtil.format(endTime, "mm:ss.S");
            } else {
                end = FfmpegUtil.mm2hsm(endTime);
            }
            if (end.length() > 7) {
                end = end.substring(0, 7);
            }
            // The label row centres the selected length over the view.
            String text = getContext().getString(R.string.vt_selected) + " " + cutTotal;
            //绘制文字
            canvas.drawText(text, width / 2 - mTextPaint.measureText(text) / 2f, textPaddingBom, mTextPaint);

        } else if (mode == MODE_CUT) {


            LogUtils.d("bitmapWidth", "bitmapWidth===" + bitmapWidth);
            // Each cut rectangle is one slot wide for a totalTime of 5000 or less and two slots
            // wide otherwise; the left one grows with its offsets, while the right one's left edge
            // moves right, narrowing it, as its offsets grow.
            if (totalTime <= 5000) {

                //左侧矩形

                canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, padding + bitmapWidth + oldLeftPushX + leftPushX, height - progressLineWidth, mCutModeRectPaint);
                //右侧矩形
                canvas.drawRect(width - padding - bitmapWidth + oldRightPushX + rightPushX, mTextPaint.getTextSize() + textPaddingBom, width - padding, height - progressLineWidth, mCutModeRectPaint);
                //range
                this.cutLeftRect.set(padding, (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (padding + bitmapWidth + oldLeftPushX + leftPushX), height - progressLineWidth);
                // cutLeftRect and cutRightRect copy the drawn rectangles for hit testing, dragging
                // and time mapping.
                this.cutRightRect.set((int) (width - padding - bitmapWidth + oldRightPushX + rightPushX), (int) (mTextPaint.getTextSize() + textPaddingBom), width - padding, height - progressLineWidth);
            } else {

                //左侧矩形

                canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, padding + bitmapWidth * 2 + oldLeftPushX + leftPushX, height - progressLineWidth, mCutModeRectPaint);
                //右侧矩形
                canvas.drawRect(width - padding - bitmapWidth * 2 + oldRightPushX + rightPushX, mTextPaint.getTextSize() + textPaddingBom, width - padding, height - progressLineWidth, mCutModeRectPaint);
                //range
                this.cutLeftRect.set(padding, (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (padding + bitmapWidth * 2 + oldLeftPushX + leftPushX), height - progressLineWidth);
                this.cutRightRect.set((int) (width - padding - bitmapWidth * 2 + oldRightPushX + rightPushX), (int) (mTextPaint.getTextSize() + textPaddingBom), width - padding, height - progressLineWidth);

            }
            //绘制两个矩形之间的阴影
            mBitmapPaint.setColor(getResources().getColor(R.color.vt_black_alpha_60));
            int margin = FfmpegUtil.dp2px(getContext(), 1);
            // Shading fills the gap between the rectangles, one dp inside each edge.
            canvas.drawRect(cutLeftRect.right + margin, cutLeftRect.top, cutRightRect.left - margin, cutRightRect.bottom + progressLineWidth, mBitmapPaint);
            mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
            //绘制左侧圆
            canvas.drawCircle(cutLeftRect.right, height - paddingBottom - (cutLeftRect.bottom + progressLineWidth - cutLeftRect.top) / 2, cutIndicateRadius, mCutIndicatePaint);
            //绘制右侧圆

            canvas.drawCircle(cutRightRect.left, height - paddingBottom - (cutRightRect.bottom + progressLineWidth - cutRightRect.top) / 2, cutIndicateRadius, mCutIndicatePaint);

            //range
            setMinRange(cutLeftRect.right);
            // Circles mark the inner edges; min and max take the times at those edges.
            setMaxRange(cutRightRect.left);
            //时间
            if (cutLeftRect.right <= padding) {
                startTime = 0;
            } else {
                startTime = (long) (totalTime * BigDecimalUtils.divide_5(cutLeftRect.right - padding, length));
                LogUtils.d("cutLeftRect", "cutLeftRect==" + cutLeftRect.right + ", padding=" + padding + ", length==" + length + ", totaltime==" + totalTime);
            }
            if (cutRightRect.left >= width - padding) {
                endTime = totalTime;

            } else {
                endTime = (long) (totalTime * BigDecimalUtils.divide_5(cutRightRect.left - padding, length));
            }

            // When the edges are within 5 px of each other, the dragged side's time is snapped to
            // the other's, so start and end read the same.
            if (leftTouch && cutRightRect.left <= cutLeftRect.right + 5) {
                startTime = endTime;
            }
            if (rightTouch && cutRightRect.left <= cutLeftRect.right + 5) {
                endTime = startTime;
            }
            if (startTime < 3600000) {
                start = FfmpegUtil.format(startTime, "mm:ss.S");
            } else {
                start = FfmpegUtil.mm2hsm(startTime);
            }
            if (start.length() > 7) {
                start = start.substring(0, 7);
            }
            if (endTime < 3600000) {
                end = FfmpegUtil.format(endTime, "mm:ss.S");
            } else {
                end = FfmpegUtil.mm2hsm(endTime);
            }
            if (end.length() > 7) {
                end = end.substring(0, 7);
            }
            // The cut total is the time outside the gap: totalTime 10000, start 3000 and end 7000
            // give 6000.
            curTotalTime = totalTime - endTime + startTime;

            if (curTotalTime < 3600000) {
                cutTotal = FfmpegUtil.format(curTotalTime, "mm:ss.S");

            } else {
                cutTotal = FfmpegUtil.mm2hsm(curTotalTime);
            }
            if (cutTotal.length() > 7) {
                cutTotal = cutTotal.substring(0, 7);
            }
            String text = cutTotal;
            //绘制文字
            canvas.drawText(text, width / 2 - mTextPaint.measureText(text) / 2f, textPaddingBom, mTextPaint);

            // While playing, the icon spans the rectangles' height, while mIndicateRect runs from
            // just above the strip to the view bottom.
            if (isPlay) {
                int iconHeight = indiciteIcon.getIntrinsicHeight();
                int iconWidth = indiciteIcon.getIntrinsicWidth();
                indiciteIcon.setBounds((int) (padding - (iconWidth / 2) + scrollProgress), cutLeftRect.top, (int) (padding + (iconWidth / 2) + scrollProgress), cutLeftRect.bottom);
                mIndicateRect.set((int) (padding - (iconWidth / 2) + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + (iconWidth / 2) + scrollProgress), height);
                indiciteIcon.draw(canvas);
            }

        } else if (mode == MODE_SPLIT) {


            // Split mode draws a divider, its time label and, while playing, the indicator.
            int iconHeight = indiciteIcon.getIntrinsicHeight();
            int iconWidth = indiciteIcon.getIntrinsicWidth();
            //分割线的绘制位置限制在时间轴范围内
            float splitX = spliteCurX;
            String text;
            // The divider is clamped to the track, and at either end the label shows endTime or
            // startTime.
            if (splitX >= width - padding) {
                splitX = width - padding;
                if (endTime >= 3600000) {
                    text = FfmpegUtil.mm2hsm(endTime);
                } else {
                    text = FfmpegUtil.format(endTime, "mm:ss.S");
                }
            } else if (splitX <= padding) {
                splitX = padding;
                if (startTime >= 3600000) {
                    text = FfmpegUtil.mm2hsm(startTime);
                } else {
                    text = FfmpegUtil.format(startTime, "mm:ss.S");
                }
            } else {
                // Between the ends, the time is the divider's track ratio times endTime -
                // startTime: length 600, padding 90, a divider at 390 and a range of 10000 give
                // 0.5 and 5000.
                splitCurTime = (long) (BigDecimalUtils.divide_5(splitX - padding, length) * (endTime - startTime));
                if (splitCurTime >= 3600000) {
                    text = FfmpegUtil.mm2hsm(splitCurTime);
                } else {
                    text = FfmpegUtil.format(splitCurTime, "mm:ss.S");
                }
            }
            // Like the other labels, the divider time is cut to 7 characters.
            cutTotal = text;
            if (cutTotal.length() > 7) {
                cutTotal = cutTotal.substring(0, 7);
            }
            //绘制上面的线条
            canvas.drawLine(splitX, mTextPaint.getTextSize() + textPaddingBom - 8, splitX, height, mCutModeRectPaint);
            //绘制上面的圆
            canvas.drawCircle(splitX, height - (height - mTextPaint.getTextSize() - textPaddingBom + 8) / 2, cutIndicateRadius, mCutIndicatePaint);

            //绘制indicate
            splitRect.set(((int) (splitX - iconWidth / 2)), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (splitX + iconWidth / 2), height);
            // The touch box extends 8dp beyond the drawn divider box on each side.
            spliteTouchRect.set(((int) (splitX - iconWidth / 2 - FfmpegUtil.dp2px(getContext(), 8))), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (splitX + iconWidth / 2 + FfmpegUtil.dp2px(getContext(), 8)), height);
            //range
            setMinRange((long) splitX);
            // The playback indicator is drawn only while playing, with mIndicateRect updated for
            // hit testing.
            if (isPlay) {
                indiciteIcon.setBounds((int) (padding - (iconWidth / 2) + scrollProgress), spliteTouchRect.top, (int) (padding + (iconWidth / 2) + scrollProgress), spliteTouchRect.bottom);
                mIndicateRect.set((int) (padding - (iconWidth / 2) + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + (iconWidth / 2) + scrollProgress), height);
                indiciteIcon.draw(canvas);
            }

            //绘制文字
            canvas.drawText(cutTotal, width / 2 - mTextPaint.measureText(cutTotal) / 2f, textPaddingBom, mTextPaint);
        }


        //绘制时间
        canvas.drawText(start, padding, textPaddingBom, mTextPaint);
        // Start is drawn at the left padding, and end is right-aligned to the track end.
        canvas.drawText(end, width - padding - mTextPaint.measureText(end), textPaddingBom, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the measured size; onSizeChanged sets the same fields and derives the track
        // values from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        //set the height
        height = h;
        // Each size change recentres the divider.
        spliteCurX = width / 2;

        // Width 780 with padding 90 gives a 600 px track.
        length = width - 2 * padding;
        bitmapWidth = 0;
        if (endTime != 0) {
            // One slot per whole second of endTime, at most 15: endTime 40000 gives 15 slots of
            // 600 / 15 = 40 px, and endTime 8000 gives 8 slots of 75 px.
            int count = (int) ((endTime / 1000) > 15 ? 15 : endTime / 1000);
            if (count != 0) {
                bitmapWidth = length / count;
            }
        }

        // Runs after length is set, because the distance scales with it.
        caculateOneSecondDistance();

        LogUtils.d("onSizeChanged", "onSizeChanged");
        // Fired last, once length, bitmapWidth and oneSecondDistance are ready.
        if (mOnSizeReadyListener != null) {
            mOnSizeReadyListener.onSizeReady();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouchMode = true;
                // X is read with getRawX and Y with getY; move works on differences of raw X
                // values.
                lastDownX = event.getRawX();
                lastDownY = event.getY();
                // The cut rectangles' inner edges are recorded at the start of the gesture for
                // move's stop calculations.
                lastLeftRectRight = cutLeftRect.right;
                lasstRightRectLeft = cutRightRect.left;
                checkTouch(lastDownX, lastDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getRawX();
                curY = event.getY();
                //left or right
                if (!move(lastDownX)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (leftTouch) {
                    // Commits a left drag: oldLeftPushX feeds cut-mode drawing, and curLeftX,
                    // floored at 0, feeds trim-mode drawing; the live offset returns to 0.
                    oldLeftPushX += pushX;
                    leftPushX = 0;
                    curLeftX += pushX;
                    curLeftX = Math.max(curLeftX, 0);
                } else if (rightTouch) {
                    oldRightPushX += pushX;

                    rightPushX = 0;
                    // curRightX is measured inward from the end, so a rightward drag (positive
                    // pushX) lowers it; a positive result is capped at width - iconWidth -
                    // oneSecondDistance - padding.
                    curRightX -= pushX;
                    if (curRightX > 0) {
                        curRightX = Math.min(curRightX, width - iconWidth - (int) oneSecondDistance - padding);
                    }
                }
                // Releasing an indicator grab, or the divider in split mode, is reported with the
                // final time.
                if (isProgressTouch) {
                    isProgressTouch = false;
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onProgressStopTouch(caculateProgress());
                    }
                }

                leftTouch = false;
                rightTouch = false;
                splitTouch = false;
                lastDownY = curY;
                // Trim mode resets the reference X to curLeftX; the other modes use the last raw
                // X.
                if (mode == MODE_TRIM) {
                    lastDownX = curLeftX;
                    lastLeftRectRight = curLeftX;
                    lasstRightRectLeft = curRightX;
                } else {
                    lastDownX = curX;
                    lastDownY = curY;
                    lastLeftRectRight = cutLeftRect.right;
                    lasstRightRectLeft = cutRightRect.left;
                }
                isTouchMode = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only the touch-mode flag is cleared; grab flags and live offsets are left as
                // they are.
                isTouchMode = false;
                break;
        }
        // Events reaching here post a redraw, and returning true keeps the rest of the gesture
        // coming to this view.
        postInvalidate();
        return true;


    }

    /**
     * 根据开始时间设置左侧偏移
     *
     * @param x :
     */
    public void setCurLeftX(int x) {
        // Converts a start time to the committed left offset, length * x / totalTime: length 600,
        // totalTime 10000 and x 2500 give 150.
        this.curLeftX = (int) (length * BigDecimalUtils.divide_5(x, totalTime));
        invalidate();
    }

    /**
     * 根据结束时间设置右侧偏移
     *
     * @param x :
     */
    public void setCurRightX(int x) {
        // Converts an end time to the committed offset from the track end: x 8000 of 10000 on a
        // 600 px track gives 120.
        this.curRightX = (int) (length * BigDecimalUtils.divide_5(totalTime - x, totalTime));
        invalidate();
    }

    public void setOnSizeReadyListener(onSizeReadyListener mOnSizeReadyListener) {
        this.mOnSizeReadyListener = mOnSizeReadyListener;
    }

    public void setDatas(List datas) {
        // Replaces the frame list with the caller's list object and redraws.
        mBitmaps = datas;
        invalidate();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    /**
     * 更新视频帧图像
     *
     * @param bitmap : 视频帧图像
     */
    public void upDateData(Bitmap bitmap) {
        // The list is created on first use. Frames are added while it holds MAX_BITMAP_NUM or
        // fewer, null frames are skipped, and nothing is invalidated, so new frames appear at the
        // next redraw.
        if (mBitmaps == null) {
            mBitmaps = new ArrayList<>();
        }
        if (mBitmaps.size() > MAX_BITMAP_NUM) return;
        if (bitmap != null) {
            mBitmaps.add(bitmap);
        }
    }

    /**
     * Equal to the 15-slot cap used when computing bitmapWidth.
     */
    public static final int MAX_BITMAP_NUM = 15;


    public void updateProgress(long progress) {
        // The time is stored even when totalTime is 0, but the pixel conversion is skipped then.
        this.curProgress = progress;
        if (totalTime == 0) return;
        curProgressX = BigDecimalUtils.divide_5((float) progress, totalTime) * length;
        // The indicator follows playback only while neither grab flag is set, so a drag is not
        // overwritten; progress 2500 of 10000 on a 600 px track places it at 150.
        if (!isProgressTouch && !splitTouch) {
            scrollProgress = BigDecimalUtils.divide_5((float) progress, totalTime) * length;
        }

        invalidate();

    }

    public void setPlay(boolean play) {
        // Playing decides whether the indicator is drawn and, in trim mode, freezes the
        // selected-length label.
        isPlay = play;
        invalidate();
    }

    public long getCurProgress() {
        return curProgress;
    }

    public void setOnSeekToProgressListener(onSeekToProgressListener onSeekToProgressListener) {
        mOnSeekToProgressListener = onSeekToProgressListener;
    }

    public long getMaxRange() {
        return max;
    }

    public void setMaxRange(long max) {
        // Takes an absolute X that includes padding and stores the matching time.
        this.max = distance2Progress(max - padding);
    }

    public long getMinRange() {
        return min;
    }

    public void setMinRange(long min) {
        this.min = distance2Progress(min - padding);
    }


    public void resetView() {
        // Clears the live and cut-mode offsets and the indicator and stops playback; curLeftX and
        // curRightX are kept.
        leftPushX = 0;
        oldLeftPushX = 0;
        rightPushX = 0;
        oldRightPushX = 0;
        scrollProgress = 0;
        isPlay = false;
        invalidate();
    }

    public void setByUser(boolean byUser) {
    }

    public void setMode(int mode) {
        // Offsets from the previous mode are not cleared here.
        this.mode = mode;
        invalidate();
    }

    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // totalTime becomes the span endTime - startTime, and the labels are built from it.
        totalTime = this.curTotalTime = endTime - startTime;
        if (startTime < 3600000) {
            start = FfmpegUtil.format(startTime, "mm:ss.S");

        } else {
            start = FfmpegUtil.mm2hsm(startTime);
        }
        if (this.endTime < 3600000) {
            end = FfmpegUtil.format(this.endTime, "mm:ss.S");

        } else {
            end = FfmpegUtil.mm2hsm(this.endTime);
        }
        if (curTotalTime < 3600000) {
            cutTotal = FfmpegUtil.format(curTotalTime, "mm:ss.S");

        } else {
            cutTotal = FfmpegUtil.mm2hsm(curTotalTime);
        }

        // Before layout length is 0, so bitmapWidth stays 0 until onSizeChanged recomputes it.
        bitmapWidth = 0;
        if (this.endTime != 0) {
            int count = (int) ((this.endTime / 1000) > 15 ? 15 : this.endTime / 1000);
            if (count != 0) {
                bitmapWidth = length / count;
            }
        }
        // With startTime 0 the span equals endTime, so both committed offsets come out 0 and the
        // handles sit at the track ends.
        curRightX = (int) (length * BigDecimalUtils.divide_5(totalTime - endTime, totalTime));
        curLeftX = (int) (length * BigDecimalUtils.divide_5(startTime, totalTime));
        invalidate();
    }

    /**
     * Receives drag results in totalTime units from move and onTouchEvent: onLeftProgress and
     * onRightProgress during edge or divider drags, onProgressTouch then onSeekProgress on each
     * indicator step, and onProgressStopTouch on release.
     */
    public interface onSeekToProgressListener {

        void onSeekProgress(long progress);

        void onLeftProgress(long progress);

        void onRightProgress(long progress);

        void onProgressTouch();

        void onProgressStopTouch(long progress);
    }

    /**
     * Fired at the end of every onSizeChanged, after the track values are set.
     */
    public interface onSizeReadyListener {
        void onSizeReady();
    }

    public boolean getPlay() {
        return isPlay;
    }

    public boolean isTouchMode() {
        // True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        return isTouchMode;
    }

}
