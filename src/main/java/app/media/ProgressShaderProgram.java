/*
 * Transition shader program that adds a second progress uniform, progress2, to the inherited
 * uniforms and moves it in a repeating cycle from 0 toward 1 as frames are timed.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

/*
 *
 * 用于TransitionEffect这一转场模式的渲染程序
 * */
public final class ProgressShaderProgram extends TransitionEffect {

    public int progressLocation2;
    public long animTime;
    public float progress2;

    public ProgressShaderProgram(PlayerContext playerContext, String videoPath, String imagePath) {
        super(playerContext, videoPath,imagePath);
    }

    /*
     *
     * 额外查找 progress uniform 的位置
     * */
    @Override
    public final void initLocations() {
        super.initLocations();
        progressLocation2 = GLES20.glGetUniformLocation(programHandle, "progress");
    }

    /*
     *
     * 绘制前写入各 uniform 的值
     * */
    @Override
    public final void onPreDraw() {
        GLES20.glUniform1f(progressLocation, progress);
        GLES20.glUniform1f(strengthLocation2, strength);
        // If the shader has no uniform named "progress", its location is -1 and GL silently
        // ignores this write.
        GLES20.glUniform1f(progressLocation2, progress2);
    }

    /*
     *
     * 每帧推进 10，progress2 以 2000 为周期在 0 到 1 之间循环
     * */
    @Override
    public final void onFrameTime(long time) {
        // Reads animTime before incrementing it, so the first frame writes 0; animTime 1990 gives
        // 0.995, and 2000 wraps back to 0.
        progress2 = 1.0f * (animTime % 2000) / 2000;
        animTime += 10;
    }
}
