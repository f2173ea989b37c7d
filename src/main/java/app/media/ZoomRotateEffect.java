/*
 * Transition shader effect that spins around a center point. setStrength() sets how fast an
 * internal counter advances, and onFrameTime() turns that counter into an angle. onPreDraw()
 * uploads progress, strength, center, a frame ratio and the sine and cosine of the angle. It uses
 * the uniform handles that initLocations() looks up.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

/**
 * 缩放旋转特效。
 */
public final class ZoomRotateEffect extends TransitionEffect {

    public int centerLocation;

    public int aspectRatioLocation;

    public int sinLocation;

    public int cosLocation;

    public float[] center;

    /**
     * 旋转角度（弧度）。
     */
    public float angle;

    public long time;

    public int frameStep;

    public int frame;

    public int frameTotal;

    public ZoomRotateEffect(PlayerContext playerContext, String vertexShader, String fragmentShader) {
        super(playerContext,  vertexShader, fragmentShader);
    }

    @Override
    public final void initLocations() {
        // Runs the base lookups first; a name missing from the shader yields -1, and GL ignores
        // uniform calls made on location -1.
        super.initLocations();
        this.centerLocation = GLES20.glGetUniformLocation(this.programHandle, "center");
        this.aspectRatioLocation = GLES20.glGetUniformLocation(this.programHandle, "aspectRatio");
        this.sinLocation = GLES20.glGetUniformLocation(this.programHandle, "s");
        this.cosLocation = GLES20.glGetUniformLocation(this.programHandle, "c");
    }

    @Override
    public final void onPreDraw() {
        GLES20.glUniform1f(this.progressLocation, this.progress);
        GLES20.glUniform1f(this.strengthLocation, this.strength);
        GLES20.glUniform2fv(this.centerLocation, 1, this.center, 0);
        // Float division: frame 30 of frameTotal 60 sends 0.5.
        GLES20.glUniform1f(this.aspectRatioLocation, this.frame * 1f / this.frameTotal);
        // Sine and cosine are computed on the CPU once per draw and passed as the uniforms s and
        // c.
        GLES20.glUniform1f(this.sinLocation, (float) Math.sin(this.angle));
        GLES20.glUniform1f(this.cosLocation, (float) Math.cos(this.angle));
    }

    @Override
    public final void onFrameTime(long frameTime) {
        // The counter maps 180 units to pi, and the modulo keeps the angle in [0, 4pi): time 900
        // leaves 180 units, which gives pi.
        this.angle = (float) ((this.time % 720L) * 1f / 180f * Math.PI);
        // The angle is computed before this increment, so each call uses the previous counter
        // value.
        this.time = this.time + this.frameStep;
    }

    @Override
    public final void setStrength(float strength) {
        this.strength = strength;
        this.frameStep = (int) (strength * 40f);
        // A strength of 0.5 gives a step of 20; anything below 0.05, negatives included, is raised
        // to 1.
        this.frameStep = this.frameStep <= 1 ? 1 : this.frameStep;
    }
}
