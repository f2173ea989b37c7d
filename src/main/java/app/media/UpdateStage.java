package app.media;

/**
 * Steps of a gimbal firmware update, in the order the AFI settings screen switches on: wait for
 * the restart, get every axis ready, send roll, pitch and yaw, end.
 */
public enum UpdateStage {
    Start, Ready, Update_Roll, Update_Pitch, Update_Yaw, End
}
