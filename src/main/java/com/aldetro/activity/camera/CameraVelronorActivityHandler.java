/*
 * Declares an empty final handler class with no fields or methods.
 */
package com.aldetro.activity.camera;

public final class CameraVelronorActivityHandler
{
}
