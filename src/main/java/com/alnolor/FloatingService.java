/*
 * Keeps a floating download button drawn over other apps for as long as the service runs. onCreate
 * inflates the button layout, builds overlay window parameters and adds the view through
 * WindowManager. onDestroy removes that same view, so layoutView and windowManager are state
 * shared between the two callbacks. A tap on the button opens InstaActivity with the autodownload
 * extra set. onBind returns null, so the service is meant to be started, not bound.
 */
package com.alnolor;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnolor.activities.InstaActivity;
import com.prodownloader.videodownloader.R;

public class FloatingService extends Service {
    public android.view.WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public View layoutView;

    @Override
    public void onCreate() {
        super.onCreate();
        final int LAYOUT_FLAG;

        layoutView = LayoutInflater.from(this).inflate(R.layout.download_item, null);
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for such windows; older releases take
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                // This makes sure that any events that occur outside this view are sent to
                // the other views behind this view, and that key input stays with the app below
                PixelFormat.TRANSLUCENT);

        // Specify the view position
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.x = 17;
        layoutParams.y = 17;


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        FloatingActionButton download = layoutView.findViewById(R.id.download);

        download.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, InstaActivity.class);
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("autodownload", true);
            startActivity(intent);
        });
        // Replaces the CENTER gravity set earlier, so the window is placed at the bottom when it
        // is added.
        layoutParams.gravity = Gravity.BOTTOM;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Needs the draw-over-other-apps permission to succeed.
        windowManager.addView(layoutView, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutView != null) windowManager.removeView(layoutView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
