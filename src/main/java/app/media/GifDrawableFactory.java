package app.media;

import android.content.Context;

import java.util.Set;

/**
 * The supplier the drawee views build their controllers from (Fresco's
 * PipelineDraweeControllerBuilderSupplier): the app context, the controller factory's settings,
 * the image pipeline and the listeners bound to every controller (none when null).
 */
public final class GifDrawableFactory {
    public final Context context;
    public final RenderConfig controllerFactory;
    public final ImagePipelineFacade imagePipeline;
    public final Set boundControllerListeners;

    public GifDrawableFactory(Context context, RenderConfig controllerFactory, ImagePipelineFacade imagePipeline, Set boundControllerListeners) {
        this.context = context;
        this.controllerFactory = controllerFactory;
        this.imagePipeline = imagePipeline;
        this.boundControllerListeners = boundControllerListeners;
    }
}
