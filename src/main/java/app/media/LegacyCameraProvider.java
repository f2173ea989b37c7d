/*
 * Answers camera queries through the legacy android.hardware.Camera API. Camera ids are just 0 to
 * count minus one, and facing is read from each camera's CameraInfo. Camera info lists return null
 * and wide field of view returns false.
 */
package app.media;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public final class LegacyCameraProvider extends CameraModuleFactory
{
	@Override
	public final int[] getCameraIds()
	{
		int cameraCount = Camera.getNumberOfCameras();
		int[] indices = new int[cameraCount];

		for (int i = 0; i < cameraCount; i++)
		{
			indices[i] = i;
		}

		return indices;
	}
	
	@Override
	public final List<ScoredItem> getCameraInfos(boolean a, boolean b)
	{
		return null;
	}
	
	@Override
	public final CameraDevice2.Facing getFacing(int deviceId)
	{
		Camera.CameraInfo ci;
		
		// A RuntimeException from getCameraInfo, such as for an id out of range, is printed and
		// gives FACING_UNKNOWN, as does any facing other than back or front.
		try
		{
			ci = new Camera.CameraInfo();
			Camera.getCameraInfo(deviceId, ci);
			
			 if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			 {
				 return CameraDevice2.Facing.FACING_BACK;
			 } else if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			 {
				return CameraDevice2.Facing.FACING_FRONT;
			 }
		} catch (RuntimeException re)
		{
			re.printStackTrace();
		}
		
		return CameraDevice2.Facing.FACING_UNKNOWN;
	}
	
	@Override
	public final boolean hasWideFov(int deviceId, Context context)
	{
		return false;
	}
	
	@Override
	public final boolean isFrontFacing(int deviceId)
	{
		Camera.CameraInfo ci;
		
		try
		{
			ci = new Camera.CameraInfo();
			Camera.getCameraInfo(deviceId, ci);
			
			return (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
		} catch (RuntimeException re)
		{
			re.printStackTrace();
		}
			
		return false;
	}
}
