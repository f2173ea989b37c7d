/*
 * Queries the Camera2 CameraManager to list usable camera ids, pick extra lenses and answer
 * per-camera questions about facing, hardware level and field of view. getCameraIds fills the
 * static cameraIds cache once. It reads stored preferences first, then falls back to the system id
 * list or to probing ids with collectCameraIds, and writes the result back to preferences.
 * getCameraInfos builds on that list and scores lenses through findBestFacingCamera and
 * findHighestFocalCamera, both of which ignore ids 0 and 1. The instance query methods fetch the
 * CameraManager from a Context on each call, catch any Throwable, print it and return a fallback
 * value.
 */
package app.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.media.CameraDevice2.Facing;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2InfoProvider extends CameraModuleFactory {

    /**
     * Process-wide cache shared by all instances. Null or empty means not loaded yet; getCameraIds
     * fills it and then returns this same array on later calls.
     */
    public static int[] cameraIds = null;
    public final Context context;

    public Camera2InfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Among the given ids other than 0 and 1, picks the camera facing the requested way whose last
     * listed focal length is greatest. A camera counts only if it has a MediaRecorder output size
     * of at least 921600 pixels and at least one output format. The comparison uses the last
     * focal-length entry, but the returned item holds the first entry. Null means no id qualified.
     */
    public static ScoredItem findHighestFocalCamera(CameraManager cameraManager, int[] cameraIds, boolean back)
            throws CameraAccessException {
        float maxFocal = 0;
        ScoredItem result = null;
        for (int i = 0; i < cameraIds.length; i++) {
            int camera = cameraIds[i];
            if (camera == 0 || camera == 1) continue;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(camera));
            StreamConfigurationMap scalarConfigurationMap = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (scalarConfigurationMap != null) {
                Size[] recorderOutputSizes = scalarConfigurationMap.getOutputSizes(MediaRecorder.class);
                if (recorderOutputSizes == null || recorderOutputSizes.length == 0) continue;
                boolean isFHDAvailable = false;
                for (Size size : recorderOutputSizes) {
                    // Worked example: 1280×720 gives exactly 921600 and passes, while 1024×768
                    // gives 786432 and fails; one qualifying size is enough.
                    if (size.getWidth() * size.getHeight() >= 921600) {
                        isFHDAvailable = true;
                        break;
                    }
                }
                if (!isFHDAvailable) continue;
                int[] formats = scalarConfigurationMap.getOutputFormats();
                if (formats != null && formats.length != 0) {
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) != (back
                            ? CameraCharacteristics.LENS_FACING_BACK
                            : CameraCharacteristics.LENS_FACING_FRONT))
                        continue;
                    float[] foci = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    float focus = foci[foci.length - 1];
                    // maxFocal starts at 0, so the first matching camera with a positive focal
                    // length becomes the result, and the strict comparison keeps the earlier id on
                    // a tie.
                    if (focus > maxFocal) {
                        maxFocal = focus;
                        result = new ScoredItem(camera, foci[0]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Computes horizontal and vertical view angles in degrees as 2·atan(croppedSide / (2·focal)).
     * Each physical sensor side is scaled by the share of the pixel array covered by the active
     * array, and the first listed focal length is used. If any of the four characteristics is
     * missing or the focal list is empty, the fixed 55 by 43 degree pair is returned instead.
     */
    public static SizeF calculateFieldOfView(CameraCharacteristics characteristics) {
        Rect crop = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        Size sensorRes = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (crop != null && sensorSize != null && sensorRes != null && focalLengths != null && focalLengths.length != 0) {
            // cropY holds the width ratio and cropX the height ratio. Example: an active width of
            // 4000 in a 4032-pixel array gives 0.992; with a 5.6 mm sensor width and a 4.0 mm
            // lens, the horizontal angle is 2·atan(5.555 / 8) ≈ 69.6°.
            float cropY = crop.width() / (float) sensorRes.getWidth();
            float cropX = crop.height() / (float) sensorRes.getHeight();
            float fovW = (float) Math
                    .toDegrees(2 * Math.atan2(cropY * sensorSize.getWidth(), 2 * (double) focalLengths[0]));
            float fovH = (float) Math
                    .toDegrees(2 * Math.atan2(cropX * sensorSize.getHeight(), 2 * (double) focalLengths[0]));
            return new SizeF(fovW, fovH);
        }
        return new SizeF(55, 43);

    }

    /**
     * Probes numeric ids from 0 upward and appends each accepted camera to ids as a string. A
     * camera is accepted when it has a video profile and its lens key has not been seen before;
     * ids 0 and 1 are kept even when their key repeats. The scan stops at the first id the manager
     * rejects with IllegalArgumentException, while any other exception skips only that id.
     */
    public static void collectCameraIds(CameraManager cameraManager, ArrayList<String> ids) {
        ArrayList<String> sameLenses = new ArrayList<>();
        // The comparison ignores case, so the upper-casing does not change the outcome; that one
        // brand string caps the probe at 5 ids instead of 50.
        int MAX_CAMERAS = Build.BRAND.toUpperCase().equalsIgnoreCase("vivo") ? 5 : 50;
        for (int i = 0; i < MAX_CAMERAS; i++) {
            long checkStart = System.currentTimeMillis();
            try {
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(String.valueOf(i));
                long timeUsed = System.currentTimeMillis() - checkStart;
                if (cc != null) {
                    // Lenses are identified by focal length and aperture; duplicates are skipped except for ids 0 and 1
                    String key = "";
                    // Example key: a focal length of 4.38 and an aperture of 1.8 concatenate to
                    // the string "4.381.8".
                    float[] flens = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    float[] aperatures = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
                    if (flens != null && flens.length > 0) {
                        key += flens[0];
                    }
                    if (aperatures != null && aperatures.length > 0) {
                        key += aperatures[0];
                    }
                    if (!sameLenses.contains(key) || i == 0 || i == 1) {
                        // The key is recorded only when the camera is actually added, so a lens
                        // without a video profile does not block a later camera with the same key.
                        ArrayList<Integer> prof = getVideoProfiles(i);
                        if (prof.size() > 0) {
                            sameLenses.add(key);
                            ids.add(String.valueOf(i));
                        }
                    }
                }
            } catch (IllegalArgumentException ex) {
                long errTime = System.currentTimeMillis() - checkStart;
                ex.getMessage();
                // getCameraCharacteristics rejects an unknown id this way, so the first gap in the
                // numbering ends the scan and higher ids are never tried.
                break;
            } catch (Exception ex) {
                // Other failures, such as CameraAccessException, skip only this id, and the loop
                // moves on.
                long errTime = System.currentTimeMillis() - checkStart;
                ex.getMessage();
            }
        }
    }

    /**
     * Among the given ids other than 0 and 1, picks the camera facing the requested way with the
     * largest score. The score is the product of the horizontal and vertical view angles in
     * radians, computed from the physical sensor size and the first focal length. The same
     * 921600-pixel recorder size and non-empty format filters as findHighestFocalCamera apply.
     * Ties keep the earlier id, and null means nothing qualified.
     */
    public static ScoredItem findBestFacingCamera(CameraManager cameraManager, int[] cameraIds, boolean back)
            throws CameraAccessException {
        float maxFov = 0;
        ScoredItem result = null;
        for (int i = 0; i < cameraIds.length; i++) {
            int camera = cameraIds[i];
            if (camera == 0 || camera == 1) continue;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(camera));
            if (characteristics.get(CameraCharacteristics.LENS_FACING) != (back
                    ? CameraCharacteristics.LENS_FACING_BACK
                    : CameraCharacteristics.LENS_FACING_FRONT))
                continue;
            float[] foci = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            float width = sensorSize.getWidth();
            float height = sensorSize.getHeight();
            // Example: a 4.8 × 3.6 mm sensor with a 4.0 mm lens gives 2·atan(0.6) ≈ 1.081 and
            // 2·atan(0.45) ≈ 0.846, so the score is about 0.914; a shorter focal length raises
            // both factors.
            float fov = (float) (2 * Math.atan(width / (2 * foci[0]))) * (float) (2 * Math.atan(height / (2 * foci[0])));
            StreamConfigurationMap scalarConfigurationMap = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (scalarConfigurationMap != null) {
                Size[] recorderOutputSizes = scalarConfigurationMap.getOutputSizes(MediaRecorder.class);
                if (recorderOutputSizes == null || recorderOutputSizes.length == 0) continue;
                boolean isFHDAvailable = false;
                for (Size size : recorderOutputSizes) {
                    if (size.getWidth() * size.getHeight() >= 921600) {
                        isFHDAvailable = true;
                        break;
                    }
                }
                if (!isFHDAvailable) continue;
                int[] formats = scalarConfigurationMap.getOutputFormats();
                // The score is computed before the stream checks, but maxFov moves only when the
                // camera also passes them.
                if (formats != null && formats.length != 0 && fov > maxFov) {
                    maxFov = fov;
                    result = new ScoredItem(camera, foci[0]);
                }
            }
        }
        return result;
    }

    /**
     *
     * @param camera the camera ID.
     * @return a list holding the first supported video recording profile, or an empty list if none is supported.
     */
    public static ArrayList<Integer> getVideoProfiles(int camera) {
        ArrayList<Integer> templates = new ArrayList<>();
        ArrayList<CameraDevice2.Size> sizes = new ArrayList<>();
        // Qualities are tried in the fixed order 720P, 1080P, 2K, 2160P, HIGH, and the chain stops
        // at the first one CamcorderProfile reports. A camera offering both 720P and 2160P
        // therefore yields only QUALITY_720P.
        if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_720P)) {
            CamcorderProfile prof = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_720P);
            templates.add(CamcorderProfile.QUALITY_720P);
            sizes.add(new CameraDevice2.Size(prof.videoFrameWidth, prof.videoFrameHeight));
        } else if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_1080P)) {
            CamcorderProfile prof = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_1080P);
            templates.add(CamcorderProfile.QUALITY_1080P);
            sizes.add(new CameraDevice2.Size(prof.videoFrameWidth, prof.videoFrameHeight));
        } else if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_2K)) {
            CamcorderProfile prof = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_2K);
            templates.add(CamcorderProfile.QUALITY_2K);
            sizes.add(new CameraDevice2.Size(prof.videoFrameWidth, prof.videoFrameHeight));
        } else if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_2160P)) {
            CamcorderProfile prof = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_2160P);
            templates.add(CamcorderProfile.QUALITY_2160P);
            sizes.add(new CameraDevice2.Size(prof.videoFrameWidth, prof.videoFrameHeight));
        } else if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_HIGH)) {
            CamcorderProfile prof = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_HIGH);
            templates.add(CamcorderProfile.QUALITY_HIGH);
            sizes.add(new CameraDevice2.Size(prof.videoFrameWidth, prof.videoFrameHeight));
        }
        return templates;
    }

    /**
     * Accepts LIMITED or any numerically higher level. A LEGACY device passes only if it equals
     * the required LIMITED level, which it never does. The special case is needed because the
     * LEGACY constant is numerically larger than LIMITED, so the plain <= test alone would let
     * LEGACY through.
     */
    public static boolean isHardwareLevelSupported(CameraCharacteristics c) {
        int requiredLevel = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;
        int deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            return requiredLevel == deviceLevel;
        return requiredLevel <= deviceLevel;
    }

    /**
     * Maps LENS_FACING to the Facing enum. Any other value, a missing key (unboxing null throws)
     * or a failed lookup ends in FACING_UNKNOWN.
     */
    @Override
    public final Facing getFacing(int cameraIndex) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cc;
        try {
            cc = cameraManager.getCameraCharacteristics(String.valueOf(cameraIndex));
            int sym = cc.get(CameraCharacteristics.LENS_FACING);
            switch (sym) {
                case CameraCharacteristics.LENS_FACING_FRONT:
                    return Facing.FACING_FRONT;
                case CameraCharacteristics.LENS_FACING_BACK:
                    return Facing.FACING_BACK;
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                    return Facing.FACING_EXTERNAL;
                default:
                    Objects.toString(cc.get(CameraCharacteristics.LENS_FACING));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return Facing.FACING_UNKNOWN;
    }

    /**
     * With forced set, returns only the primary camera for the direction, id 0 for back and 1 for
     * front, with its first focal length, or null when that camera lists no focal lengths.
     * Otherwise returns up to two items from the cached id list: the best-scoring field-of-view
     * camera first, then the highest-focal camera. On any Throwable, the list built so far is
     * returned, which may be empty.
     */
    @Override
    public final List<ScoredItem> getCameraInfos(boolean backward, boolean forced) {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        ArrayList<ScoredItem> cameraInfos = new ArrayList<ScoredItem>();
        try {
            int cameraId = backward ? 0 : 1;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (forced) {
                if (focalLengths.length == 0)
                    return null;
                ScoredItem cameraInfo = new ScoredItem(cameraId, focalLengths[0]);
                cameraInfos.add(cameraInfo);
                return cameraInfos;
            }
            int[] cameraIds = getCameraIds();
            ScoredItem bestFacingCamera = findBestFacingCamera(cameraManager, cameraIds, backward);
            if (bestFacingCamera != null) {
                cameraInfos.add(bestFacingCamera);
            }
            ScoredItem highestFocalCamera = findHighestFocalCamera(cameraManager, cameraIds,  backward);
            if (highestFocalCamera != null) {
                // The highest-focal camera is added only when a field-of-view winner exists and
                // their priorities differ; if findBestFacingCamera found nothing, the list stays
                // empty.
                if (bestFacingCamera != null) {
                    if (bestFacingCamera.priority != highestFocalCamera.priority) {
                        cameraInfos.add(highestFocalCamera);
                    }
                }
            }
            return cameraInfos;
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return cameraInfos;
    }

    /**
     * True when the camera reports LIMITED or a higher non-LEGACY level; any lookup failure gives
     * false.
     */
    public final boolean supportsLimitedHardwareLevel(int cameraId) {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            return isHardwareLevelSupported(characteristics);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the cached id array. It is loaded on the first call, and again whenever the cache is
     * empty, from preferences or, if nothing is stored, from the system list or a probe. On any
     * Throwable, a new empty array is returned.
     */
    @Override
    public final int[] getCameraIds() {
        Context c = context;
        CameraManager cameraManager = (CameraManager)c.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (cameraIds == null || cameraIds.length == 0) {
                int[] oo = null;
                try {
                    // A failure while reading preferences is printed and treated like nothing
                    // stored.
                    oo = AppPreferences.getCameraIds(c);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                if (oo == null || oo.length == 0) {
                    String[] oid = cameraManager.getCameraIdList();
                    // With more than two ids, the system list is used as is, and a non-numeric id
                    // makes parseInt throw into the outer catch, so nothing is cached or stored.
                    // With two or fewer ids, collectCameraIds probes numeric ids itself instead of
                    // using the list.
                    if (oid.length > 2) {
                        int[] parsedIds = new int[oid.length];
                        for (int i = 0; i < parsedIds.length; i++) {
                            parsedIds[i] = Integer.parseInt(oid[i]);
                        }
                        cameraIds = parsedIds;
                    }else {
                        ArrayList<String> ids = new ArrayList<>();
                        Camera2InfoProvider.collectCameraIds(cameraManager, ids);
                        cameraIds = new int[ ids.size() ];
                        for (int i = 0; i < ids.size(); i++) {
                            cameraIds[i] = Integer.parseInt(ids.get(i));
                        }
                    }
                    // Whatever was found is written back to preferences, including an empty array.
                    AppPreferences.setCameraIds(c, cameraIds);
                }else {
                    cameraIds = oo;
                }
            }
            return cameraIds;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return new int[0];
        }
    }

    /**
     * Only LENS_FACING_FRONT counts; back, external, a missing key or a failed lookup all give
     * false.
     */
    @Override
    public final boolean isFrontFacing(int cameraId) {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            return characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Uses the context argument rather than the stored one. A camera counts as wide when its
     * computed horizontal angle exceeds 90.5°, so the 55° fallback for incomplete characteristics
     * gives false.
     */
    @Override
    public final boolean hasWideFov(int cameraId, Context context) {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            SizeF fov = calculateFieldOfView(characteristics);
            if (fov.getWidth() > 90.5f) {
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

}
