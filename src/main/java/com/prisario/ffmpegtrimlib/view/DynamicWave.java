/*
 * Draws a progress indicator as two sine waves filling a circle from the bottom up, animated
 * sideways. onMeasure records the size and sets the circle radius to half the width, and
 * onSizeChanged fills one height table per pixel column for each wave, with amplitudes of 30 and
 * 15 pixels and one full period across the width. Each onDraw clips to the circle, rotates both
 * tables by their horizontal offsets, draws a vertical line per column from the wave surface down
 * to the bottom, advances the offsets and calls postInvalidate, so the animation keeps running on
 * its own. updateProgress sets the fill level as a percentage of the view height.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;

import app.log.WindowUtils;

public class DynamicWave extends View {
   private static final int OFFSET_Y = 0;
   private static final int PAINT_WAVE_COLOR = -84321740;
   private static final float STRETCH_FACTOR_A = 15.0F;
   private static final int TRANSLATE_X_SPEED_ONE = 3;
   private static final int TRANSLATE_X_SPEED_TWO = 3;
   private int circleRadius;
   /**
    * Radians per pixel column, chosen so a whole sine period spans the view width.
    */
   private float mCycleFactorW;
   private DrawFilter mDrawFilter;
   private float[] mResetOneYPositions;
   private float[] mResetTwoYPositions;
   private int mTotalHeight;
   private int mTotalWidth;
   /**
    * Fill level in percent; onDraw turns it into pixels of the view height.
    */
   private int mUpdateProgress;
   private View mView;
   /**
    * Horizontal phase offsets in pixels; onDraw keeps them between 0 and the width, which matches
    * the table length.
    */
   private int mXOneOffset;
   private int mXOffsetSpeedOne;
   private int mXOffsetSpeedTwo;
   private int mXTwoOffset;
   private float[] mYPositions;
   private float[] mYTwoPositions;
   private int offset;
   private Paint mTwoWavePaint;
   private Paint circlePaint;
   private Paint mWavePaint;
   private Path path;
   private float progress;

   public DynamicWave(Context context) {
      this(context, (AttributeSet)null);
   }

   public DynamicWave(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The 3 dp step is converted to pixels, so the waves move the same physical distance per
      // frame on every screen density.
      this.mXOffsetSpeedOne = WindowUtils.dpToPx(context, 3.0F);
      this.mXOffsetSpeedTwo = WindowUtils.dpToPx(context, 3.0F);
      Paint paint = new Paint();
      this.mWavePaint = paint;
      paint.setAntiAlias(true);
      this.mWavePaint.setStyle(Paint.Style.FILL);
      // The front wave uses the full theme color, and the back wave below uses the 60 variant of
      // the same color.
      this.mWavePaint.setColor(this.getResources().getColor(R.color.vt_theme_color));
      paint = new Paint();
      this.mTwoWavePaint = paint;
      paint.setAntiAlias(true);
      this.mTwoWavePaint.setStyle(Paint.Style.FILL);
      this.mTwoWavePaint.setColor(this.getResources().getColor(R.color.vt_theme_color_60));
      paint = new Paint();
      this.circlePaint = paint;
      paint.setAntiAlias(true);
      this.circlePaint.setStrokeWidth(4.0F);
      this.circlePaint.setStyle(Paint.Style.STROKE);
      // -1 is opaque white as an ARGB int, drawn as a 4-pixel outline.
      this.circlePaint.setColor(-1);
      this.path = new Path();
   }

   // Rotates both wave tables by their current offsets into the reset buffers.
   private void resetPositionY() {
      float[] positions = this.mYPositions;
      // Example: length 100 and offset 30 copy elements 30..99 to 0..69 and then 0..29 to 70..99,
      // so the wave appears shifted left by 30 columns.
      int headLength = positions.length - this.mXOneOffset;
      System.arraycopy(positions, this.mXOneOffset, this.mResetOneYPositions, 0, headLength);
      positions = this.mYPositions;
      System.arraycopy(positions, 0, this.mResetOneYPositions, headLength, positions.length - headLength);
      positions = this.mYTwoPositions;
      headLength = positions.length - this.mXTwoOffset;
      System.arraycopy(positions, this.mXTwoOffset, this.mResetTwoYPositions, 0, headLength);
      positions = this.mYTwoPositions;
      System.arraycopy(positions, 0, this.mResetTwoYPositions, headLength, positions.length - headLength);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Example: progress 40 on a 200-pixel-tall view gives 40*200/100 = 80 pixels of fill; the
      // integer product is taken before the float division.
      this.progress = this.mUpdateProgress * this.mTotalHeight / 100.0F;
      this.path.reset();
      // The circle is centered, with a radius of half the width, so on a view taller than it is
      // wide the circle fits the width.
      this.path.addCircle((float)(this.mTotalWidth / 2), (float)(this.mTotalHeight / 2), (float)this.circleRadius, Path.Direction.CW);
      // Clears no flags and sets 3, which is ANTI_ALIAS_FLAG (1) plus FILTER_BITMAP_FLAG (2), to
      // smooth the clipped edge and the lines.
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
      // save and the matching restore keep the circular clip from affecting anything drawn after
      // this view.
      canvas.save();
      super.onDraw(canvas);
      canvas.clipPath(this.path);
      this.resetPositionY();

      for(int x = 0; x < this.mTotalWidth; ++x) {
         float lineX = (float)x;
         int totalHeight = this.mTotalHeight;
         // The top of each line is the fill height raised by the wave's table value; a positive
         // sine lifts the surface and a negative one lowers it.
         canvas.drawLine(lineX, (float)totalHeight - this.progress - this.mResetOneYPositions[x], lineX, (float)totalHeight, this.mWavePaint);
         totalHeight = this.mTotalHeight;
         canvas.drawLine(lineX, (float)totalHeight - this.progress - this.mResetTwoYPositions[x], lineX, (float)totalHeight, this.mTwoWavePaint);
      }

      canvas.restore();
      // The first wave always runs 3 pixels ahead of the second one.
      int twoOffset = this.mXTwoOffset + this.mXOffsetSpeedTwo;
      this.mXTwoOffset = twoOffset;
      // Both offsets come from the second offset each frame, so the first one never drifts from
      // its 3-pixel lead.
      int oneOffset = this.mXOneOffset = twoOffset + 3;
      int totalWidth = this.mTotalWidth;
      // Each offset wraps on its own; with width 100, an offset of 98 leaves mXOneOffset at 101,
      // which is reset to 0 while mXTwoOffset stays at 98.
      if (oneOffset > totalWidth) {
         this.mXOneOffset = 0;
      }

      if (twoOffset > totalWidth) {
         this.mXTwoOffset = 0;
      }

      // Requests the next frame at once, so the view redraws continuously and not only when
      // progress changes.
      this.postInvalidate();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.mTotalWidth = this.getMeasuredWidth();
      this.mTotalHeight = this.getMeasuredHeight();
      // The radius is half the width, matching the circle centered in onDraw.
      this.circleRadius = this.mTotalWidth / 2;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      int totalWidth = this.mTotalWidth;
      // The tables are sized from mTotalWidth recorded in onMeasure rather than from w, with one
      // entry per pixel column.
      this.mYPositions = new float[totalWidth];
      this.mYTwoPositions = new float[totalWidth];
      this.mResetOneYPositions = new float[totalWidth];
      this.mResetTwoYPositions = new float[totalWidth];
      // 2π divided by the width; for a width of 100, each column advances the sine by about 0.0628
      // radians.
      this.mCycleFactorW = (float)(6.283185307179586D / (double)totalWidth);

      for(int x = 0; x < this.mTotalWidth; ++x) {
         // The front wave swings 30 pixels above and below the fill level.
         this.mYPositions[x] = (float)(Math.sin((double)(this.mCycleFactorW * (float)x)) * 30.0D + 0.0D);
      }

      for(int x = 0; x < this.mTotalWidth; ++x) {
         // The back wave has the same phase and half the amplitude, 15 pixels.
         this.mYTwoPositions[x] = (float)(Math.sin((double)(this.mCycleFactorW * (float)x)) * 15.0D + 0.0D);
      }

   }

   public void updateProgress(int updateProgress) {
      // Expected to be a percentage from 0 to 100; invalidate must be called on the UI thread.
      this.mUpdateProgress = updateProgress;
      this.invalidate();
   }
}
