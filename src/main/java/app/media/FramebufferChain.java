/*
 * Chains several IndexedMesh filters into one multi-pass filter. Each stage renders into its own
 * offscreen framebuffer texture, which becomes the input of the next stage, and the last stage
 * draws into the caller's framebuffer. initIndexBuffer must run before draw, because it creates
 * each stage's framebuffer and texture at the chain's size, and release deletes them again.
 * setProgramId forwards one program id to every stage.
 */
package app.media;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 多pass滤镜处理
 */
public final class FramebufferChain extends IndexedMesh {
    /**
     * Stages in draw order; it must be set before any method here runs, since every method
     * iterates it.
     */
    public LinkedList<FramebufferStage> stages;

    /**
     * Frees each stage's filter first, then its framebuffer and texture; the deleted ids stay
     * stored in the stages, so initIndexBuffer has to run again before the chain is drawn again.
     */
    @Override
    public final void release() {
        for (FramebufferStage stage : stages) {
            stage.filter.release();
            int[] fbo = { stage.fbo };
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            int[] texture = { stage.texture };
            GLES20.glDeleteTextures(1, texture, 0);
        }
    }

    @Override
    public final void setProgramId(int programId) {
        this.programId = programId;
        for (FramebufferStage stage : stages) {
            stage.filter.setProgramId(programId);
        }
    }

    /**
     * Example with three stages: stage 0 reads textureId and writes its own fbo, stage 1 reads
     * stage 0's texture, and stage 2 reads stage 1's texture and writes into the fbo passed in. A
     * one-stage chain draws straight from textureId to fbo and never uses its own framebuffer.
     */
    @Override
    public final void draw(int textureId, int fbo, FloatBuffer vertexBuffer,
            FloatBuffer textureCoord) {
        LinkedList<FramebufferStage> list = stages;
        int i = 0;
        FramebufferStage previousStage = null;
        for (Iterator<FramebufferStage> it = list.iterator(); it.hasNext(); i++) {
            FramebufferStage stage = it.next();
            int input;
            // The first stage has no predecessor, so it samples the caller's texture.
            if (previousStage == null) {
                input = textureId;
            } else {
                input = previousStage.texture;
            }
            if (i == list.size() - 1) {
                stage.filter.draw(input, fbo, vertexBuffer, textureCoord);
            } else {
                stage.filter.draw(input, stage.fbo, vertexBuffer, textureCoord);
            }
            previousStage = stage;
        }
    }

    @Override
    public final void initIndexBuffer(int width, int height) {
        // The stage textures below are sized from this object's width and height after the
        // superclass call, not from the arguments directly.
        super.initIndexBuffer(width, height);
        for (FramebufferStage stage : stages) {
            stage.filter.initIndexBuffer(width, height);
            final int[] fbos = { 0 };
            final int[] textures = { 0 };
            int w = this.width;
            int h = this.height;
            GLES20.glGenFramebuffers(1, fbos, 0);
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            // Allocates texture storage at the chain size with no initial pixel data, so the
            // texture can act as a render target.
            GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, null);
            int glError = GLES20.glGetError();
            if (glError != 0) {
                Integer.toHexString(glError);
            }
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            // Attaches the new texture to the new framebuffer, then unbinds both so later GL calls
            // leave this stage's objects alone.
            GLES20.glBindFramebuffer(36160, fbos[0]);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, textures[0],
                    0);
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
            glError = GLES20.glGetError();
            if (glError != 0) {
                Integer.toHexString(glError);
            }
            // The ids are saved only after setup so that draw and release find this stage's
            // framebuffer and texture.
            stage.fbo = fbos[0];
            stage.texture = textures[0];
        }
    }

    /**
     * One pass: its filter, the framebuffer it renders into, and the texture attached to that
     * framebuffer, which the next pass samples.
     */
    public final class FramebufferStage {
        public IndexedMesh filter;
        public int fbo;
        public int texture;

    }
}
