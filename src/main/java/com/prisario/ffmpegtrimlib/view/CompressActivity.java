/*
 * Builds the launch Intents for a video compress screen and supplies its layout, reusing the trim
 * screen's setup from TrimActivity. Both getTrimIntent overloads write the same three extras,
 * "origin_path_list", "result_path" and "origin_total_time"; a single path is wrapped in a
 * one-element list first. The openCompress overloads that take an Activity launch for a result
 * under the caller's requestCode, and those that take a Context launch without one. initView runs
 * the parent's binding first and then looks up the resolution, quality, size and target-size
 * views, making the activity the click handler for the two selectable rows.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisario.ffmpegtrimlib.R;

import java.util.ArrayList;

public class CompressActivity extends TrimActivity {
    protected View mResolutionLayout;
    public TextView mResolutionText;
    protected View mQualityLayout;
    public TextView mQualityText;
    protected TextView mOriginalResolution;
    protected TextView mOriginalSize;
    protected TextView mTargetSize;

    /**
     * Wrapping the single path in a one-element list means the screen always finds a list under
     * "origin_path_list", whichever overload was used.
     */
    public static Intent getTrimIntent(Context context, String path, String resultPath, long totalTime) {
        Intent intent = new Intent(context, CompressActivity.class);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(path);
        intent.putStringArrayListExtra("origin_path_list", arrayList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    /**
     * The list is put into the Intent as given, under the same three extra keys as the single-path
     * overload.
     */
    public static Intent getTrimIntent(Context context, ArrayList<String> list, String resultPath, long totalTime) {
        Intent intent = new Intent(context, CompressActivity.class);
        intent.putStringArrayListExtra("origin_path_list", list);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    /**
     * Because this uses startActivityForResult, the result comes back to the caller's
     * onActivityResult tagged with requestCode.
     */
    public static void openCompress(Activity activity, String path, String resultPath, long totalTime, int requestCode) {
        activity.startActivityForResult(getTrimIntent(activity, path, resultPath, totalTime), requestCode);
    }

    public static void openCompress(Activity activity, ArrayList<String> arrayList, String resultPath, long totalTime, int requestCode) {
        activity.startActivityForResult(getTrimIntent(activity, arrayList, resultPath, totalTime), requestCode);
    }

    /**
     * Started with startActivity, so no result is returned to the caller.
     */
    public static void openCompress(Context context, String path, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, path, resultPath, totalTime));
    }

    public static void openCompress(Context context, ArrayList<String> arrayList, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, arrayList, resultPath, totalTime));
    }

    @Override
    protected void initView() {
        // The parent's views are bound first, and the ids below must exist in the layout from
        // setContentViewEx; a missing id yields null and the setOnClickListener calls would throw.
        super.initView();

        mResolutionLayout = findViewById(R.id.target_resolution_value_click);
        // Passing this works only because the activity, through TrimActivity, is a
        // View.OnClickListener, so taps on both rows arrive in its onClick.
        mResolutionLayout.setOnClickListener(this);
        mResolutionText = findViewById(R.id.target_resolution_value);
        mQualityLayout = findViewById(R.id.target_quality_value_click);
        mQualityLayout.setOnClickListener(this);
        mQualityText = findViewById(R.id.target_quality_value);
        mOriginalResolution = findViewById(R.id.resolution_value);
        mOriginalSize = findViewById(R.id.size_value);
        mTargetSize = findViewById(R.id.target_size_value);
    }

    @Override
    public void setContentViewEx() {
        setContentView(R.layout.vt_activity_compress_layout);
    }
}
