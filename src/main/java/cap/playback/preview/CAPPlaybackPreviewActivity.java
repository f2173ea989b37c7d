/*
 * Hosts the full-screen media preview. It measures the display width, then passes the launching
 * intent's extras as arguments to a new PreviewFragment placed in the container. It keeps the
 * system bars hidden by hiding them again on resume, on every touch-down and on every system UI
 * visibility change, so bars that come back are hidden straight away.
 */
package cap.playback.preview;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import app.media.ActivityEvent;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

public class CAPPlaybackPreviewActivity extends BaseActivity
{
	/**
	 * Created in onCreate; receives the intent's extras as its arguments.
	 */
	public PreviewFragment fragment;

	// current display width
	public static int displayWidth;

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		useImmersionBar = false;
		useStatusBarHelper = true;
		hideNavigationBar = true;

		Bundle bundle = getIntent().getExtras();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_playbackpreview_activity);

		init();

		FragmentManager fragmentManager = getFragmentManager();
		fragment = new PreviewFragment();

		// The intent must carry extras, because this call is made on the bundle without a null
		// check.
		bundle.getParcelableArrayList("data");
		fragment.setArguments(bundle);
		fragmentManager.beginTransaction().replace(R.id.v2_playbackpreview_container, fragment).commit();

		//hide navigation
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			@Override
			public final void onSystemUiVisibilityChange(int visibility)
			{
				ActivityEvent.hideSystemUi(window);
			}
		});
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			ActivityEvent.hideSystemUi(window);
		}

		return super.dispatchTouchEvent(event);
	}

	// measure the current display width
	public final void init()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point outPoint = new Point();

		// getRealSize reports the full display, including the areas used by system bars.
		display.getRealSize(outPoint);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
		{
			// In landscape the longer side is taken whichever way it is reported. For example, a
			// real size of 1080x2340 gives 2340.
			displayWidth = outPoint.x <= outPoint.y ? outPoint.y : outPoint.x;
		}
		else// 竖屏
		{
			// In portrait the x size is used as reported.
			displayWidth = outPoint.x;
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{

		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{

		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		ActivityEvent.hideSystemUi(window);
	}
}
