/*
 * Supplies the fixed command byte arrays that the getters declared by Base hand out, all of them
 * six bytes long. Every getter except getFaceTraceToggle returns one of the public static arrays
 * itself, so callers share those instances. The four directional getters choose one of five arrays
 * by a level from 1 to 5 and return null for any other level. getPtzReset gives the same array for
 * every device type.
 */
package app.media;

public final class PtzCommands extends Base {

    /**
     * final fixes only the reference. Any code holding one of these arrays, including a getter's
     * result, can still change its bytes, and every later user would see the change.
     */
    public static final byte[] app_t2_old = {0x05, (byte) 0xaf, 0x05, 0x00, 0x00, 0x00};
    public static final byte[] app_t2_old_pan_ack = {0x05, (byte) 0xaf, 0x07, (byte) 0xfd, 0x11, 0x00};
    public static final byte[] zoomIn1 = {0x05, (byte) 0xaf, (byte) 0x56, 0x00, 0x00, 0x00};
    public static final byte[] zoomOut1 = {0x05, (byte) 0xaf, (byte) 0x55, 0x00, 0x00, 0x00};
    public static final byte[] zoomIn2 = {0x05, (byte) 0xaf, (byte) 0x5a, 0x00, 0x00, 0x00};
    public static final byte[] zoomOut2 = {0x05, (byte) 0xaf, (byte) 0x59, 0x00, 0x00, 0x00};
    public static final byte[] zoomStop = {0x05, (byte) 0xaf, (byte) 0x5B, 0x00, 0x00, 0x00};
    public static final byte[] appConnected = {0x05, (byte) 0xaf, (byte) 0x02, 0x00, 0x00, 0x00};
    public static final byte[] appDisconnected = {0x05, (byte) 0xaf, (byte) 0x18, 0x00, 0x00, 0x00};

    public static final byte[] app_quit_panorama = {0x05, (byte) 0xaf, (byte) 0x2f, 0x00, 0x00, 0x00};
    public static final byte[] moveStop = {0x05, (byte) 0xaf, (byte) 0x29, 0x00, 0x00, 0x00};
    public static final byte[] takePhoto = {0x05, (byte) 0xaf, (byte) 0x53, 0x00, 0x00, 0x00};
    public static final byte[] takeVideo = {0x05, (byte) 0xaf, (byte) 0x54, 0x00, 0x00, 0x00};
    public static final byte[] pano180Start = {0x05, (byte) 0xaf, (byte) 0x21, 10, 0x00, 10};
    public static final byte[] takePhoto360Start2 = {0x05, (byte) 0xaf, (byte) 0x35, 0x00, 0x00, 0x00};
    public static final byte[] takePhoto360Start3 = {0x05, (byte) 0xaf, (byte) 0x21, 0x00, 0x00, 0x00};
    public static final byte[] takePhoto360Start4 = {0x05, (byte) 0xaf, (byte) 0x21, 10, 0x00, 10};

    public static final byte[] takePhoto360Stop = {0x05, (byte) 0xaf, (byte) 0x2f, 0x00, 0x00, 0x00};
    public static final byte[] takePhoto360One = {0x05, (byte) 0xaf, (byte) 0x2a, 0x00, 0x00, 0x00};

    /**
     * Each direction has one array per level, 1 to 5, matching the trailing digit of its name. The
     * level switches in the getMove methods below select from these arrays.
     */
    public static final byte[] moveDown1 = {0x05, (byte) 0xaf, (byte) 0x27, 0x00, 1, 1};
    public static final byte[] moveDown2 = {0x05, (byte) 0xaf, (byte) 0x27, 0x00, 2, 1};
    public static final byte[] moveDown3 = {0x05, (byte) 0xaf, (byte) 0x27, 0x00, 3, 1};
    public static final byte[] moveDown4 = {0x05, (byte) 0xaf, (byte) 0x27, 0x00, 4, 1};
    public static final byte[] moveDown5 = {0x05, (byte) 0xaf, (byte) 0x27, 0x00, 5, 1};
    public static final byte[] moveTop1 = {0x05, (byte) 0xaf, (byte) 0x26, 0x00, 1, 1};
    public static final byte[] moveTop2 = {0x05, (byte) 0xaf, (byte) 0x26, 0x00, 2, 1};
    public static final byte[] moveTop3 = {0x05, (byte) 0xaf, (byte) 0x26, 0x00, 3, 1};
    public static final byte[] moveTop4 = {0x05, (byte) 0xaf, (byte) 0x26, 0x00, 4, 1};
    public static final byte[] moveTop5 = {0x05, (byte) 0xaf, (byte) 0x26, 0x00, 5, 1};

    public static final byte[] moveLeft1 = {0x05, (byte) 0xaf, (byte) 0x28, 1, 0x00, 1};
    public static final byte[] moveLeft2 = {0x05, (byte) 0xaf, (byte) 0x28, 2, 0x00, 1};
    public static final byte[] moveLeft3 = {0x05, (byte) 0xaf, (byte) 0x28, 3, 0x00, 1};
    public static final byte[] moveLeft4 = {0x05, (byte) 0xaf, (byte) 0x28, 4, 0x00, 1};
    public static final byte[] moveLeft5 = {0x05, (byte) 0xaf, (byte) 0x28, 5, 0x00, 1};

    public static final byte[] moveRight1 = {0x05, (byte) 0xaf, (byte) 0x27, 1, 0x00, 1};
    public static final byte[] moveRight2 = {0x05, (byte) 0xaf, (byte) 0x27, 2, 0x00, 1};
    public static final byte[] moveRight3 = {0x05, (byte) 0xaf, (byte) 0x27, 3, 0x00, 1};
    public static final byte[] moveRight4 = {0x05, (byte) 0xaf, (byte) 0x27, 4, 0x00, 1};
    public static final byte[] moveRight5 = {0x05, (byte) 0xaf, (byte) 0x27, 5, 0x00, 1};

    @Override
    public byte[] getAppConnected() {
        return appConnected;
    }

    @Override
    public byte[] getAppDisConnected() {
        return appDisconnected;
    }

    /**
     * This is the one getter that builds a new array on each call. Callers may change its result
     * without affecting shared state.
     */
    @Override
    public byte[] getFaceTraceToggle() {
        return new byte[]{0x05, (byte) 0xaf, (byte) 0x5f, 0x00, 0x00, 0x00};
    }

    /**
     * Level 1 maps to moveDown1 and so on up to level 5, which maps to moveDown5. Any other level,
     * such as 0 or 6, falls to the default and yields null, so callers must check for null before
     * sending.
     */
    @Override
    public byte[] getMoveDown(int level) {
        switch (level) {
            case 1:
                return moveDown1;
            case 2:
                return moveDown2;
            case 3:
                return moveDown3;
            case 4:
                return moveDown4;
            case 5:
                return moveDown5;
            default:
                return null;
        }
    }

    /**
     * Uses the same level mapping as getMoveDown over the moveLeft arrays. For example,
     * getMoveLeft(3) returns moveLeft3, and levels outside 1 to 5 return null.
     */
    @Override
    public byte[] getMoveLeft(int level) {
        switch (level) {
            case 1:
                return moveLeft1;
            case 2:
                return moveLeft2;
            case 3:
                return moveLeft3;
            case 4:
                return moveLeft4;
            case 5:
                return moveLeft5;
            default:
                return null;
        }
    }

    /**
     * Returns moveRight1 to moveRight5 for levels 1 to 5, and null for any other level.
     */
    @Override
    public byte[] getMoveRight(int level) {
        switch (level) {
            case 1:
                return moveRight1;
            case 2:
                return moveRight2;
            case 3:
                return moveRight3;
            case 4:
                return moveRight4;
            case 5:
                return moveRight5;
            default:
                return null;
        }
    }

    @Override
    public byte[] getMoveStop() {
        return moveStop;
    }

    /**
     * Returns moveTop1 to moveTop5 for levels 1 to 5, and null for any other level.
     */
    @Override
    public byte[] getMoveTop(int level) {
        switch (level) {
            case 1:
                return moveTop1;
            case 2:
                return moveTop2;
            case 3:
                return moveTop3;
            case 4:
                return moveTop4;
            case 5:
                return moveTop5;
            default:
                return null;
        }
    }

    @Override
    public byte[] getPano180Start() {
        return pano180Start;
    }

    /**
     * deviceType is never read. Every device type gets app_quit_panorama, which holds the same
     * bytes as takePhoto360Stop.
     */
    @Override
    public byte[] getPtzReset(DeviceType deviceType) {
        return app_quit_panorama;
    }

    @Override
    public byte[] getTakePhoto() {
        return takePhoto;
    }

    @Override
    public byte[] getTakePhoto360One() {
        return takePhoto360One;
    }

    @Override
    public byte[] getTakePhoto360Start2() {
        return takePhoto360Start2;
    }

    @Override
    public byte[] getTakePhoto360Start3() {
        return takePhoto360Start3;
    }

    @Override
    public byte[] getTakePhoto360Start4() {
        // Returns takePhoto360Start4, whose bytes are the same as those returned by
        // getPano180Start.
        return takePhoto360Start4;
    }

    @Override
    public byte[] getTakePhoto360Stop() {
        return takePhoto360Stop;
    }

    @Override
    public byte[] getTakeVideo() {
        return takeVideo;
    }

    /**
     * Of the two zoom-in arrays, only zoomIn1 is returned here. Likewise, getZoomOut returns
     * zoomOut1.
     */
    @Override
    public byte[] getZoomIn() {
        return zoomIn1;
    }

    @Override
    public byte[] getZoomOut() {
        return zoomOut1;
    }
}
