/*
 * Abstract base for GL renderers. initGl records the width and height, then calls the subclass's
 * onInitialize between two log lines. getTextureId reports ids[0] of textureOesBuffers, so that
 * set must hold an id before it is called.
 */
package app.video.render.gl;

import android.content.Context;

import com.base.util.log.LogUtils;
import app.video.render.Renderer;
import app.video.render.TextureSet;

public abstract class GlRenderer extends Renderer {

    public int width;
    public int height;
    public TextureSet textureOesBuffers = new TextureSet();
    public int sampleIndex;

    @Override
    public int getTextureId() {
        return this.textureOesBuffers.ids[0];
    }

    public void initGl(int width, int height, Context context, int i, int j) {
        this.width = width;
        this.height = height;

        LogUtils.log("initGl start");
        onInitialize(context);
        LogUtils.log("initGl end");
    }

    public abstract void onInitialize(Context context);

    public abstract void release();
}
